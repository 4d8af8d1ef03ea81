/*
 * Handles the server's answer to a friend request response. It always drops the name from the
 * app-wide news and closes the loading dialog. On success it removes the name from the adapter
 * list and sets result code 3; on failure it shows an error dialog. Either way it refreshes the
 * screen.
 */
package com.dralatra.mobbles.social;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.JsonCallback;

import org.json.JSONObject;

// server accepted or decline response
final class FriendResponseCallback implements JsonCallback {
    final FriendRequestClickListener parent;
    private final String name;
    private final MessageDialog dialog;

    FriendResponseCallback(FriendRequestClickListener friendrequestclicklistener1, String s, MessageDialog dialog1) {
        parent = friendrequestclicklistener1;
        name = s;
        dialog = dialog1;
    }

    @Override
    public final void onResult(JSONObject jsonobject) {
        // The guard skips the shared news when it was never loaded, so removal cannot fail on a
        // missing news object.
        if (MobbleApplication.socialNews != null && MobbleApplication.socialNews.mFriendRequests != null) {
            MobbleApplication.socialNews.mFriendRequests.remove(name);
        }
        dialog.dismiss();
        // optInt gives 0 when "success" is missing, so a response without it takes the failure
        // path.
        if (jsonobject.optInt("success") == 1) {
            parent.parent.activity.setResult(3);
            parent.parent.names.remove(name);
        } else
        {
            // The failure dialog shows the app_name text with a dialog_save button that has no
            // listener.
            BaseDialog basedialog = new BaseDialog(parent.parent.activity, (byte) 0);
            basedialog.setMessageResource(R.string.app_name).setPositiveButtonResource(R.string.dialog_save, null).show();
        }
        // This runs on both paths, so the list is redrawn even after a failure.
        parent.parent.activity.refreshRequests();
    }
}
