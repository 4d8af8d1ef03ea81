/*
 * Handles a friend-data reply. On success code 1 it parses the data object and copies its mobble
 * list onto the matching Friend already held in the activity's socialNews. It then posts a
 * DeleteMobblesTask with the raw reply to the UI thread.
 */
package com.dralatra.mobbles.social;

import com.dralatra.mobbles.util.JsonCallback;

import org.json.JSONObject;

final class FriendDataCallback implements JsonCallback {
    final FriendProfileActivity mActivity;

    FriendDataCallback(FriendProfileActivity friendProfileActivity) {
        mActivity = friendProfileActivity;
    }

    @Override
    public final void onResult(JSONObject result) {
        int success = result.optInt("success");

        if (success == 1) {
            JSONObject friendObject = result.optJSONObject("data");
            Friend friend = Friend.fromJson(friendObject);

            // findFriend returns null when no friend has this name, so this step relies on
            // friendName matching a listed friend.
            Friend internalFriend = mActivity.socialNews.findFriend(mActivity.friendName);

            internalFriend.mMobbles = friend.mMobbles;
        }

        // This runs for every code, so the task also receives failed replies.
        mActivity.runOnUiThread(new DeleteMobblesTask(this, result));
    }
}
