/*
 * Handles the server reply to a remove-friend request. It closes the loading dialog. On success
 * code 1 it shows a confirmation whose OK button goes to RemoveFriendDoneListener, and for any
 * other code it shows a generic error. The activity is reached through the confirm and click
 * listeners.
 */
package com.dralatra.mobbles.social;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.JsonCallback;

import org.json.JSONObject;

final class RemoveFriendCallback implements JsonCallback {
    final RemoveFriendConfirmListener mParent;

    private final MessageDialog waitDialog;

    RemoveFriendCallback(RemoveFriendConfirmListener parent, MessageDialog waitDialog) {
        mParent = parent;
        this.waitDialog = waitDialog;
    }

    @Override
    public final void onResult(JSONObject result) {
        waitDialog.dismiss();
        int success = result.optInt("success");

        // Only this branch leads to the profile screen being closed. The error dialog leaves it
        // open.
        if (success == 1) {
            new BaseDialog(mParent.mParent.mActivity, (byte) 0).setTitleResource(R.string.friend_removed)
                    .setPositiveButtonResource(R.string.ok, new RemoveFriendDoneListener(this)).show();
        } else {
            new BaseDialog(mParent.mParent.mActivity, (byte) 0).setTitleResource(R.string.error_occured).show();
        }
    }
}
