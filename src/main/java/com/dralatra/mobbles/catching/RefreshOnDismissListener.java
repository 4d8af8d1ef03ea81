package com.dralatra.mobbles.catching;

import android.content.DialogInterface;

/**
 * OnDismiss callback that refreshes the catch settings of the activity.
 *
 */
final class RefreshOnDismissListener implements DialogInterface.OnDismissListener {
    final MapMobblesActivity activity;

    /**
     * @param a The calling activity
     */
    RefreshOnDismissListener (final MapMobblesActivity a) {
        activity = a;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        // Runs on every dismissal of the dialog, however it was closed, so the catch settings are
        // refreshed each time.
        activity.updateCatchSettings();
    }

}
