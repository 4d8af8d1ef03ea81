package com.dralatra.mobbles.catching;

import android.view.View;

/**
 * Runnable that updates the countdown text once a second and refreshes the
 * catch settings when it reaches zero.
 *
 */
final class UpdateCountdownRunnable implements Runnable {
    final MapOSMActivity activity;

    /**
     * @param a The calling activity
     */
    UpdateCountdownRunnable (final MapOSMActivity a) {
        activity = a;
    }

    @Override
    public final void run() {
        // retryDelay counts seconds and is shown as hours and minutes, e.g. 3725 gives 1h:02.
        // Each run subtracts one and reposts after a second; at zero the catch settings are
        // refreshed instead.
        if (activity.retryDelay > 0) {
            final StringBuilder titleCode = new StringBuilder();
            final int mins = activity.retryDelay / 60 % 60;
            final String minStr = mins > 9 ? ("" + mins) : ("0" + mins);
            final int hours = (activity.retryDelay / 60 / 60);

            final String append = (hours) + "h:" + minStr;
            titleCode.append(append);

            activity.countdownText.setText(titleCode.toString());
            activity.retryDelay--;
            activity.uiHandler.postDelayed(this, 1000);
            activity.countdownText.setVisibility(View.VISIBLE);
        } else {
            activity.countdownText.setVisibility(View.INVISIBLE);
            activity.updateCatchSettings();
        }
    }
};
