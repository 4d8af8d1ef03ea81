/*
 * Asks the player to confirm removing the friend shown on the profile screen. The confirm button
 * hands off to RemoveFriendConfirmListener, which holds this listener to reach the activity, and
 * cancel only closes the dialog.
 */
package com.dralatra.mobbles.social;

import android.view.View;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.BaseDialog;

final class RemoveFriendClickListener implements View.OnClickListener {
    final FriendProfileActivity mActivity;

    RemoveFriendClickListener(FriendProfileActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        BaseDialog dialog = new BaseDialog(mActivity, (byte) 0);
        // The friend's name fills the placeholder in the want_to_remove string.
        dialog.setTitle(mActivity.getString(R.string.want_to_remove, mActivity.friend.mName));
        dialog.setPositiveButtonResource(R.string.confirm_remove, new RemoveFriendConfirmListener(this));
        dialog.setNegativeButtonResource(R.string.cancel, null);
        dialog.show();
    }
}
