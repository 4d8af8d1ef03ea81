package com.dralatra.mobbles.catching;

import android.view.View;

import com.dralatra.mobbles.core.TimerPrefs;

/**
 * onClick event handler that opens the vacuum dialog and refreshes the catch
 * settings once it succeeds or is dismissed.
 *
 */
final class ShowEncounterDialogListener implements View.OnClickListener {
    final MapMobblesActivity activity;

    /**
     * Constructor for this listener.
     *
     * @param a the calling activity
     */
    ShowEncounterDialogListener (final MapMobblesActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(final View v) {
        final TimerPrefs prefs = TimerPrefs.getInstance();
        // The vacuum dialog opens in its active state only once the cooldown has finished.
        final boolean active = prefs.isCooldownFinished();

        final VacuumZone dialog = new VacuumZone(activity.uiHandler,
                activity, active);
        dialog.show();
        // Both callbacks are attached after show(), so a success or dismissal occurring during
        // show() would not trigger a refresh.
        dialog.onSuccess = new DialogRefreshRunnable(this);
        dialog.setOnDismissListener(new DialogRefreshDismissListener(this));
    }
}
