/*
 * Checks that the package's launch intent points to SplashActivity, and that the splash built from
 * that intent puts a ProgressBarView first in its progress container and shows the tap-to-continue
 * view on a fresh install.
 */
package com.dralatra.mobbles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.dralatra.mobbles.ui.ProgressBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherIntentShowsTheSplashWithItsLoader() {
        // Robolectric resolves this intent from the manifest's launcher activity, so a wrong
        // launcher declaration fails here, before any screen is built.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dralatra.mobbles");
        assertNotNull(launch);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        FrameLayout progress = splash.findViewById(R.id.progress_container);
        assertTrue(progress.getChildAt(0) instanceof ProgressBarView);
        // first run: the archive is not unpacked yet, so "tap to continue" blinks
        assertEquals(View.VISIBLE, splash.findViewById(R.id.tap_to_continue).getVisibility());
    }
}
