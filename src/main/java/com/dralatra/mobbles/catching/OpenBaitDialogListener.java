package com.dralatra.mobbles.catching;

import android.view.View;

import com.dralatra.mobbles.core.TimerPrefs;

/**
 * onClick event handler for opening the radar dialog.
 *
 */
final class OpenBaitDialogListener implements View.OnClickListener {
    final MapMobblesActivity activity;

    /**
     * Constructor for this listener.
     *
     * @param a the calling activity
     */
    OpenBaitDialogListener(final MapMobblesActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(final View view) {
        final TimerPrefs prefs = TimerPrefs.getInstance();
        // The radar dialog opens in its active state while the timer is running, the same
        // condition that shows the countdown in UpdateViewsRunnable.
        final boolean active = prefs.isTimerRunning();

        final RadarZone dialog = new RadarZone(activity.uiHandler,
                activity, active);
        dialog.show();
        // Only dismissal refreshes the catch settings; no success callback is set.
        dialog.setOnDismissListener(new BaitDialogDismissListener(this));
    }
}
