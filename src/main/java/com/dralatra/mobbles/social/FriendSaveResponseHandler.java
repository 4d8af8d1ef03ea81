/*
 * Final step of a successful signup. When the updateMyMobbles reply arrives, whatever its content,
 * it reports a new Friend named after the signed-up username to the listener and passes the
 * fromFacebook flag through.
 */
package com.dralatra.mobbles.social;

import com.dralatra.mobbles.util.JsonCallback;

import org.json.JSONObject;

final class FriendSaveResponseHandler implements JsonCallback {

    final SignupTaskResponseHandler parent;
    private final String name;
    private final FriendStateListener callback;
    private final boolean fromFacebook;

    FriendSaveResponseHandler(SignupTaskResponseHandler parent, String name,
            FriendStateListener callback, boolean fromFacebook) {
        this.parent = parent;
        this.name = name;
        this.callback = callback;
        this.fromFacebook = fromFacebook;
    }

    @Override
    public void onResult(JSONObject jsonObject) {
        Friend friend = new Friend();
        friend.mName = name;
        callback.onFriendStateChanged(friend, fromFacebook);
    }

}
