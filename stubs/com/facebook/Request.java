// Stand-in for the Facebook SDK 3.x Request (Graph API call). Nothing is sent: a /me request
// answers its callback on the main thread with no user.
package com.facebook;

import android.os.Handler;
import android.os.Looper;
import com.facebook.model.GraphUser;

public class Request {
    private final GraphUserCallback callback;

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private Request(GraphUserCallback callback) {
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(callback);
    }

    public final void executeAsync() {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(null, new Response()));
        }
    }
}
