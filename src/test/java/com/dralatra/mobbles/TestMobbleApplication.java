package com.dralatra.mobbles;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import org.robolectric.Robolectric;

/**
 * The application as Robolectric runs it (it picks this class by its name): the host's part that
 * Robolectric leaves out is the binding of BackgroundService, which Android would create on bind.
 */
public class TestMobbleApplication extends MobbleApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        BackgroundService service = Robolectric.buildService(BackgroundService.class).create().get();
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, BackgroundService.class), service.onBind(null));
    }
}
