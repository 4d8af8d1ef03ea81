package com.dralatra.mobbles.fight;

import android.content.DialogInterface;
import android.content.Intent;

import com.dralatra.mobbles.social.PendingRequestsActivity;

/**
 * Dismiss listener that closes the fight activity and then opens PendingRequestsActivity, so
 * dismissing the dialog moves the player to the pending requests screen.
 */
final class OpenRequestsOnDismissListener implements DialogInterface.OnDismissListener {
    final NewFightMobblesActivity activity;

    OpenRequestsOnDismissListener(NewFightMobblesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // finish() only marks the activity to close, so the startActivity call below still runs
        // from it.
        this.activity.finish();
        // open up the pendingRequestsActivity
        Intent openPendingRequests = new Intent(activity, PendingRequestsActivity.class);
        this.activity.startActivity(openPendingRequests);
    }
}
