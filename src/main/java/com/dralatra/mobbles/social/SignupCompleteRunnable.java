/*
 * Runs after signup completes and moves on to the friends screen. If signedIn is set, it first
 * shows a ProgressDialogTask with the name-assignment label and schedules its dismissal on the
 * activity's handler8. FriendsScreenDismissListener then finishes the activity and opens
 * FriendsActivity. Otherwise the runnable does the same immediately.
 */
package com.dralatra.mobbles.social;

import android.content.Intent;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.casual.ProgressDialogTask;

final class SignupCompleteRunnable implements Runnable {

    final SignupActivity activity;
    private final boolean signedIn;

    SignupCompleteRunnable(SignupActivity activity, boolean signedIn) {
        this.activity = activity;
        this.signedIn = signedIn;
    }

    @Override
    public void run() {
        if (signedIn) {
            ProgressDialogTask progressDialog = new ProgressDialogTask(activity,
                    activity.getString(R.string.label_friends_assigning_single_name),
                    200);
            progressDialog.setOnDismissListener(new FriendsScreenDismissListener(this));
            progressDialog.scheduleDismiss(activity.handler8);
        } else {
            // finish this activity and open the friends screen
            activity.finish();

            Intent intent = new Intent(activity, FriendsActivity.class);
            intent.putExtra("scanFriends", true);
            activity.startActivity(intent);
        }

    }

}
