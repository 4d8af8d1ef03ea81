// Stand-in for the Facebook Android SDK 3.x Session (the SDK is not served as a plain jar).
// No session ever opens: openActiveSession makes a session in state CLOSED_LOGIN_FAILED the
// active one and reports that state, with a FacebookException, to the callback on the main thread.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class Session {
    private static Session activeSession;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUI, final StatusCallback callback) {
        // allowLoginUI is ignored; a session is always made active and returned, whereas the SDK,
        // given false and no cached token, returns null.
        final Session session = new Session();
        activeSession = session;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.call(session, session.getState(),
                    new FacebookException("Facebook login is not available")));
        }
        return session;
    }

    public final boolean isOpened() {
        return false;
    }

    public final SessionState getState() {
        return SessionState.CLOSED_LOGIN_FAILED;
    }

    /** A session that never opened holds no access token. */
    public final String getAccessToken() {
        return null;
    }

    /** No login activity is ever started, so no result belongs to this session. */
    public final boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
