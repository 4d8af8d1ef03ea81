/*
 * Handles cancelling of the signup loading dialog by dismissing the dialog that was cancelled,
 * with no other action here.
 */
package com.dralatra.mobbles.social;

import android.content.DialogInterface;

final class CancelDismissListener implements DialogInterface.OnCancelListener {

    final SignupConfirmListener parent;

    CancelDismissListener(SignupConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }

}
