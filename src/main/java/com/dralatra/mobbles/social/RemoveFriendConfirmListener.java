/*
 * Sends the remove-friend request after confirmation. It shows a loading dialog first and hands it
 * to RemoveFriendCallback so that the reply can dismiss it.
 */
package com.dralatra.mobbles.social;

import android.view.View;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.JsonRequest;

final class RemoveFriendConfirmListener implements View.OnClickListener {

    final RemoveFriendClickListener mParent;

    RemoveFriendConfirmListener(RemoveFriendClickListener parent) {
        mParent = parent;
    }

    @Override
    public final void onClick(View v) {
        MessageDialog waitDialog = MessageDialog.showMessage(mParent.mActivity,
                mParent.mActivity.getString(R.string.chargement));

        // The friend is identified by name, read from the activity's friend at click time.
        JsonRequest request = SocialRequests.removeFriends(mParent.mActivity,
                new RemoveFriendCallback(this, waitDialog), mParent.mActivity.friend.mName);

        request.execute();
    }
}
