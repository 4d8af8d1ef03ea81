/*
 * Reacts to the add button of the friend search dialog. The typed text is checked with
 * HexUtil.isValid. Rejected text gets an error dialog, and accepted text is sent to
 * SocialRequests.addFriends as a one-element array while a loading dialog is shown.
 * FriendAddCallback receives the reply.
 */
package com.dralatra.mobbles.social;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.JsonRequest;
import com.dralatra.mobbles.util.HexUtil;

final class FriendAddClickListener implements View.OnClickListener {
    final FriendSearchDialog mParent;
    private final EditText mInput;
    private final Context mContext;

    FriendAddClickListener(FriendSearchDialog parent, EditText in, Context context) {
        mParent = parent;
        mInput = in;
        this.mContext = context;
    }

    @Override
    public final void onClick(View v) {
        String udid = mInput.getText().toString();
        // Invalid input only shows an error, and the search dialog stays open so the text can be
        // corrected.
        if (!HexUtil.isValid(udid)) {
            new BaseDialog(mContext, (byte) 0).setTitleResource(R.string.invalid_mobble).show();
        } else {
            MessageDialog waitDialog = MessageDialog.showMessage(mContext, mContext.getString(R.string.chargement));
            JsonRequest task = SocialRequests.addFriends(new String[] {udid});
            // The callback gets the wait dialog so it can dismiss it, and it gets this listener so
            // it can reach the search dialog.
            task.callback = new FriendAddCallback(this, waitDialog, mContext);
            task.execute();
        }
    }
}
