package com.dralatra.mobbles.catching;

import android.os.Handler;
import android.view.View;

import com.dralatra.mobbles.core.TimerPrefs;

/**
 * onClick event handler for opening the catch dialog.
 *
 */
final class OpenCaptureDialogListener implements View.OnClickListener {
    final MapMobblesActivity activity;

    /**
     * Constructor for this listener.
     *
     * @param a The calling activity
     */
    OpenCaptureDialogListener (final MapMobblesActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(final View v) {
        final Handler handler = activity.uiHandler;
        // The catch dialog's active state follows isFlagSet, unlike the cooldown and timer checks
        // used for the vacuum and radar dialogs.
        final boolean active = TimerPrefs.getInstance().isFlagSet();

        final CatchZone dialog = new CatchZone(handler, activity, active);
        dialog.show();
        // Only dismissal refreshes here; this dialog gets no success callback.
        dialog.setOnDismissListener(new CaptureDialogDismissListener(this));
    }
}
