package com.dralatra.mobbles.catching;

import android.content.DialogInterface;

/**
 * OnDismiss callback that refreshes the catch settings.
 *
 */
final class DialogRefreshDismissListener implements DialogInterface.OnDismissListener {
    final ShowEncounterDialogListener parent;

    /**
     * @param p The parent listener
     */
    DialogRefreshDismissListener (final ShowEncounterDialogListener p) {
        parent = p;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        // May run in addition to the onSuccess refresh, so updateCatchSettings must tolerate being
        // called twice.
        parent.activity.updateCatchSettings();
    }
}
