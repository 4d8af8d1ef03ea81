/*
 * Closes the pending requests screen when its dialog is cancelled, so the screen is not left open
 * without its data.
 */
package com.dralatra.mobbles.social;

import android.content.DialogInterface;

final class PendingRequestsCancelListener implements DialogInterface.OnCancelListener {
    final PendingRequestsActivity activity;

    PendingRequestsCancelListener(PendingRequestsActivity pendingrequestsactivity1) {
        activity = pendingrequestsactivity1;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
