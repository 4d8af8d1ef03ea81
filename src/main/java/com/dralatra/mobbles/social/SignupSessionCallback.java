/*
 * Watches the Facebook session opened for signup. When the session is open, it requests the
 * current user asynchronously and hands the result to SignupMeCallback. Errors and other states
 * are not acted on.
 */
package com.dralatra.mobbles.social;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;

final class SignupSessionCallback implements Session.StatusCallback {

    final SignupActivity activity;

    SignupSessionCallback(SignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Session session, SessionState sessionState, Exception e) {
        String log= "session state=" + session.getState().name();

        if (session.isOpened()) {
            Request.newMeRequest(session, new SignupMeCallback(this)).executeAsync();
        }
    }

}
