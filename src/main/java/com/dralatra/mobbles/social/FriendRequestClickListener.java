/*
 * Sends the player's accept or decline for one friend request. It shows a loading dialog, builds
 * the server request with the answer and hands the dialog to FriendResponseCallback, which
 * dismisses it when the result arrives.
 */
package com.dralatra.mobbles.social;

import android.view.View;
import android.widget.Button;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.JsonRequest;

// accepted or denied friend request
final class FriendRequestClickListener implements View.OnClickListener {
    final FriendRequestAdapter parent;
    private final Button button;
    private final String name;

    FriendRequestClickListener(FriendRequestAdapter friendrequestadapter1, Button button1, String s) {
        parent = friendrequestadapter1;
        button = button1;
        name = s;
    }

    @Override
    public final void onClick(View view) {
        MessageDialog messagedialog = new MessageDialog(parent.activity);
        messagedialog.setMessageText(parent.context.getString(R.string.dialog_loading));
        messagedialog.show();
        boolean flag;
        JsonRequest request;
        // This is an identity check against the accept button, so a click on any other view counts
        // as a decline.
        if (view == button) {
            flag = true;
        } else {
            flag = false;
        }
        // post accept/decline to server
        request = SocialRequests.respondToFriendRequest(name, flag);
        // The callback must be attached before execute, or the result would arrive with nothing to
        // handle it.
        request.callback = new FriendResponseCallback(this, name, messagedialog);
        request.execute();
    }
}
