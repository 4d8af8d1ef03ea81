package com.dralatra.mobbles.catching;

import android.view.View;

/**
 * Runnable that updates the countdown text once a second and shows the next
 * popup when it reaches zero.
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
        // pendingDelay counts seconds and is shown as hours and minutes, e.g. 3725 gives 1h:02.
        // Each run subtracts one and reposts after a second; at zero the next popup is shown
        // instead.
        if (activity.pendingDelay > 0) {
            final StringBuilder titleCode = new StringBuilder();
            final int mins = activity.pendingDelay / 60 % 60;
            final String minStr = mins > 9 ? ("" + mins) : ("0" + mins);
            final int hours = (activity.pendingDelay / 60 / 60);

            final String append = (hours) + "h:" + minStr;
            titleCode.append(append);

            activity.titleText.setText(titleCode.toString());
            activity.pendingDelay--;
            activity.uiHandler.postDelayed(this, 1000);
            activity.titleText.setVisibility(View.VISIBLE);
        } else {
            activity.titleText.setVisibility(View.INVISIBLE);
            activity.showNextPopup();
        }
    }
};
