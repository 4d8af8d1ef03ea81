/*
 * Switches the map between its scanning look and its normal look. Showing it dims the map, sweeps
 * a scan line over the screen, blinks the pulse view, disables the menu and hides the Mobble
 * overlay; hiding it reverses these steps. The recenter button's visibility is saved in the
 * activity on show and restored by OverlayAnimationListener when the dim overlay's fade-out ends.
 */
package com.dralatra.mobbles.catching;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.dralatra.mobbles.ui.FadeInAnimation;
import com.dralatra.mobbles.ui.FadeOutAnimation;

/**
 * Runnable that toggles the scanning overlay display.
 *
 */
final class ToggleOverlayRunnable implements Runnable {
    final MapMobblesActivity activity;

    private final boolean visible;

    /**
     * @param a The calling activity
     * @param v If the overlay should be visible
     */
    ToggleOverlayRunnable(final MapMobblesActivity a, final boolean v) {
        activity = a;
        visible = v;
    }

    @Override
    public final void run() {
        final DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(
                displaymetrics);
        final int height = displaymetrics.heightPixels;

        if (visible) {
            activity.menuButton.setEnabled(false);
            // This is saved before the button is hidden; saving it afterwards would always store
            // INVISIBLE, and the button would stay hidden after the scan.
            activity.recenterVisibility = activity.recenterButton.getVisibility();
            activity.recenterButton.setVisibility(View.INVISIBLE);

            activity.dimOverlay.setVisibility(View.VISIBLE);
            // Black at alpha 0xB2, about 70% opaque.
            activity.dimOverlay.setBackgroundColor(0xB2000000);
            final Animation fadein = new FadeInAnimation(100L);
            activity.dimOverlay.setAnimation(fadein);

            // The line starts 250 px above its place and moves down by the screen height over 4
            // seconds, then back. It repeats without end, since -1 is Animation.INFINITE.
            final TranslateAnimation trans = new TranslateAnimation(
                    0.0f, 0.0f, -250, height);
            trans.setDuration(4000);
            trans.setRepeatMode(Animation.REVERSE);
            trans.setRepeatCount(-1);

            activity.scanLine.setVisibility(View.VISIBLE);
            activity.scanLine.startAnimation(trans);

            // blink the pulse view
            final AlphaAnimation flash = new AlphaAnimation(0.0f, 1.0f);
            flash.setRepeatCount(-1);
            flash.setRepeatMode(Animation.REVERSE);
            // Fades from 0 to 1 in 450 ms and back again, endlessly.
            flash.setDuration(450L);

            activity.pulseView.setAnimation(flash);
            activity.pulseView.setVisibility(View.VISIBLE);

            // hide the mobble overlay while scanning
            activity.mobbleOverlay.setVisibility(View.INVISIBLE);

        } else {
            // The recenter button's visibility from before the scan is reapplied by
            // OverlayAnimationListener when the fade-out ends.
            final int visible = activity.recenterVisibility;
            activity.mobbleOverlay.setVisibility(View.VISIBLE);
            activity.menuButton.setEnabled(true);

            activity.pulseView.clearAnimation();
            activity.pulseView.setVisibility(View.GONE);

            // The fade-out runs only while the dim overlay is shown, so a hide without an earlier
            // show leaves the dim overlay and the recenter button as they are.
            if (activity.dimOverlay.getVisibility() == View.VISIBLE) {
                activity.scanLine.setVisibility(View.GONE);
                activity.scanLine.clearAnimation();
                final FadeOutAnimation fadeout = new FadeOutAnimation(100L);
                fadeout.setAnimationListener(new OverlayAnimationListener(
                        this, visible));
                activity.dimOverlay.startAnimation(fadeout);
            }
        }
    }
}
