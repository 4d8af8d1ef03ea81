/*
 * Handles the server reply to a friend-add request. It closes the loading dialog, shows a message
 * chosen by the reply's success code, and then dismisses the search dialog that started the
 * request. It reaches that dialog through the click listener that created it.
 */
package com.dralatra.mobbles.social;

import android.content.Context;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.JsonCallback;

import org.json.JSONObject;

final class FriendAddCallback implements JsonCallback {
    final FriendAddClickListener mParent;

    private final MessageDialog waitDialog;

    private final Context mContext;

    FriendAddCallback(FriendAddClickListener parent, MessageDialog waitDialog, Context context) {
        mParent = parent;
        this.waitDialog = waitDialog;
        this.mContext = context;
    }

    @Override
    public final void onResult(final JSONObject result) {
        waitDialog.dismiss();

        // optInt gives 0 when "success" is missing or not a number, so such a reply shows no
        // message but still closes both dialogs.
        int success = result.optInt("success");

        if (success == 1) {
            new BaseDialog(mContext, (byte) 0).setPositiveButtonResource(R.string.ok, null)
                    .setTitleResource(R.string.friend_request_sent).show();
        } else if (success == 2) {
            new BaseDialog(mContext, (byte) 0).setPositiveButtonResource(R.string.ok, null)
                    .setTitleResource(R.string.friend_already_in).show();

        } else if (success == 3) {
            new BaseDialog(mContext, (byte) 0).setPositiveButtonResource(R.string.ok, null)
                    .setTitleResource(R.string.friend_unknown).show();

        }

        // This runs for every code, including unknown ones, so the search dialog closes once any
        // reply arrives.
        mParent.mParent.dismiss();
    }
}
