/*
 * Moves handling of a server response onto the thread of the given Handler by posting
 * RestoreResponseRunnable with the JSON data; it keeps the FriendSearchClickListener that created
 * it.
 */
package com.dralatra.mobbles.social;

import android.os.Handler;

import com.dralatra.mobbles.util.JsonCallback;

import org.json.JSONObject;

/**
 * Posts the server response to the handler's thread.
 */
final class RestoreResponseCallback implements JsonCallback {
    private final Handler handler;
    final FriendSearchClickListener outer;

    RestoreResponseCallback(FriendSearchClickListener friendSearchClickListener, Handler handler1) {
        outer = friendSearchClickListener;
        handler = handler1;
    }

    @Override
    public final void onResult(final JSONObject data) {
        handler.post(new RestoreResponseRunnable(this, data));
    }
}
