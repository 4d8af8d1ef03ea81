package com.dralatra.mobbles.catching;

import android.content.DialogInterface;

/**
 * OnDismiss callback that refreshes the catch settings.
 *
 */
final class CaptureDialogDismissListener implements DialogInterface.OnDismissListener {
    final OpenCaptureDialogListener parent;

    /**
     * @param p The parent listener
     */
    CaptureDialogDismissListener (final OpenCaptureDialogListener p) {
        parent = p;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        // Any close of the catch dialog refreshes the catch settings through the activity held by
        // the parent.
        parent.activity.updateCatchSettings();
    }
}
