/*
 * Cancels a running friend search when its waiting dialog is cancelled, closing the dialog and
 * stopping the request it holds.
 */
package com.dralatra.mobbles.social;

import android.content.DialogInterface;

import com.dralatra.mobbles.util.JsonRequest;

final class FriendSearchCancelListener implements DialogInterface.OnCancelListener {
    final FriendSearchClickListener parent;
    private final JsonRequest callback;

    FriendSearchCancelListener(FriendSearchClickListener friendsearchclicklistener1, JsonRequest jsonrequest) {
        parent = friendsearchclicklistener1;
        callback = jsonrequest;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        parent.friendSearch.waitDialog.dismiss();
        // Cancelling the request stops its result from being handled after the user has backed
        // out.
        callback.cancel();
    }
}
