/*
 * Handles the restore screen's finishing button. When interruptingUser is set, it shows a progress
 * message and sends the finishing restore request, whose RestoreFinishCallback resets the account
 * and closes the activity. Otherwise it closes the activity at once.
 */
package com.dralatra.mobbles.social;

import android.content.Context;
import android.view.View;

import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.JsonRequest;

/**
 * Sends the restore-finish request, or just finishes the activity.
 */
final class RestoreButtonClickListener implements View.OnClickListener {

    final RestoreActivity activity;

    RestoreButtonClickListener(RestoreActivity restoreActivity) {
        activity = restoreActivity;
    }

    @Override
    public final void onClick(View v) {

        // don't allow any more clicks
        activity.negativeButton.setEnabled(false);

        Context context = activity;
        // The negative button was disabled above in both branches, so a second tap cannot send a
        // second request.
        if (activity.interruptingUser) {
            MessageDialog reloadMsg =
                    MessageDialog.showMessage(context,
                            context.getString(2131296325));

            // build a request
            JsonRequest restoreTask;
            // The false flag differs from the confirming call in RestoreConfirmClickListener,
            // which passes true.
            restoreTask = SocialRequests.restoreMyMobbles(activity.username.getString(), false);
            restoreTask.callback = new RestoreFinishCallback(this, context, reloadMsg);
            restoreTask.start();
        }

        else {
            activity.finish();
        }
    }
}
