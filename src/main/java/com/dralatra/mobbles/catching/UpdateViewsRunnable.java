/*
 * Brings the map controls in line with the two button flags and the current timer state. It swaps
 * the highlight and press images, shows the radar countdown or hides it, and starts the scanning
 * animation while the cooldown runs. It then passes the flags to the Mobble overlay and redraws
 * it. The timer values are read from TimerPrefs on every run.
 */
package com.dralatra.mobbles.catching;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.TimerPrefs;

/**
 * Runnable that updates the map buttons, the radar countdown, the scanning
 * indicator and the overlay state.
 *
 */
final class UpdateViewsRunnable implements Runnable {
    final MapMobblesActivity activity;

    private final boolean highlightOn;
    private final boolean pressedOn;

    /**
     * @param a The calling activity
     * @param h If the highlight button is on
     * @param p If the press button is on
     */
    UpdateViewsRunnable(final MapMobblesActivity a,
            final boolean h, final boolean p) {
        activity = a;
        highlightOn = h;
        pressedOn = p;
    }

    @Override
    public final void run() {
        final int highlightValue = highlightOn ? R.drawable.bubble_warning
                : R.drawable.bubble_default;
        final int pressValue = pressedOn ? R.drawable.button_pressed
                : R.drawable.button_default;
        activity.highlightButton.setImageResource(highlightValue);
        activity.pressButton.setImageResource(pressValue);

        final TimerPrefs prefs = TimerPrefs.getInstance();
        if (prefs.isTimerRunning()) {
            final TimerPrefs tprefs = TimerPrefs.getInstance();
            final long timeOut = tprefs.getTimerRemaining();
            // Remaining milliseconds become whole seconds by truncation: 90500 ms becomes 90.
            final int secsTimeout = (int) (timeOut / 1000);
            activity.adjustRadarCooldown(secsTimeout);
        } else {
            activity.countdownView.setVisibility(View.INVISIBLE);
        }

        if (!TimerPrefs.getInstance().isCooldownFinished()) {
            // animated scanning indicator
            activity.scanIndicator.setBackgroundResource(2130968582);
            // The cast needs the background set just above to be an animation drawable; start then
            // runs its frames.
            final AnimationDrawable scanAnimation =
                    (AnimationDrawable) activity.scanIndicator.getBackground();
            scanAnimation.start();
            activity.scanIndicator.setVisibility(View.VISIBLE);
        } else {
            activity.scanIndicator.setImageResource(R.drawable.encounter);
        }

        // Highlight on stops the overlay from darkening outside the wander radius, and pressed on
        // draws the catch circle at the wander radius; invalidate makes onDraw apply both.
        activity.mobbleOverlay.setDrawOverlay(highlightOn);
        activity.mobbleOverlay.setDrawEnlarged(pressedOn);
        activity.mobbleOverlay.invalidate();
    }

}
