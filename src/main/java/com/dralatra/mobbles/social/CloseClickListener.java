/*
 * Closes the friend profile screen when the view this listener is attached to is clicked, by
 * finishing the activity it was built with.
 */
package com.dralatra.mobbles.social;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final FriendProfileActivity mActivity;

    CloseClickListener(FriendProfileActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        mActivity.finish();
    }
}
