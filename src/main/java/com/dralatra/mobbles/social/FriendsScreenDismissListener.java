/*
 * When the signup-complete progress dialog is dismissed, it finishes the signup activity and opens
 * FriendsActivity with scanFriends set. This is the same destination SignupCompleteRunnable uses
 * when no dialog is shown.
 */
package com.dralatra.mobbles.social;

import android.content.DialogInterface;
import android.content.Intent;

final class FriendsScreenDismissListener implements DialogInterface.OnDismissListener {

    final SignupCompleteRunnable owner;

    FriendsScreenDismissListener(SignupCompleteRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.activity.finish();

        Intent intent = new Intent(owner.activity, FriendsActivity.class);
        intent.putExtra("scanFriends", true);
        owner.activity.startActivity(intent);
    }

}
