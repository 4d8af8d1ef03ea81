package com.dralatra.mobbles.catching;

import android.content.DialogInterface;

/**
 * OnDismiss callback that refreshes the catch settings.
 *
 */
final class BaitDialogDismissListener implements DialogInterface.OnDismissListener {
    final OpenBaitDialogListener parent;

    /**
     * @param p The parent listener
     */
    BaitDialogDismissListener(final OpenBaitDialogListener p) {
        parent = p;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        // Any close of the radar dialog refreshes the catch settings through the activity held by
        // the parent.
        parent.activity.updateCatchSettings();
    }
}
