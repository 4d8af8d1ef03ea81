/*
 * Closes the friend profile after a successful removal and returns result 3 to the caller.
 */
package com.dralatra.mobbles.social;

import android.view.View;

final class RemoveFriendDoneListener implements View.OnClickListener {
    final RemoveFriendCallback mParent;

    RemoveFriendDoneListener(RemoveFriendCallback parent) {
        mParent = parent;
    }

    @Override
    public final void onClick(View v) {
        // The result must be set before finish for the caller to receive it.
        mParent.mParent.mParent.mActivity.setResult(3);
        mParent.mParent.mParent.mActivity.finish();
    }
}
