/*
 * Watches the Facebook session opened for sign-in. Errors are printed but do not stop the check.
 * Once the session is open, a Graph me request is sent asynchronously and FacebookMeCallback
 * handles the returned user. Other states lead to no action here.
 */
package com.dralatra.mobbles.social;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;

final class SigninSessionCallback implements Session.StatusCallback {

    final FacebookLoginClickListener owner;

    SigninSessionCallback(FacebookLoginClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void call(Session session, SessionState sessionState, Exception e) {
        if (e != null) {
            e.printStackTrace();
        }
        if (session.isOpened()) {
            Request.newMeRequest(session, new FacebookMeCallback(this)).executeAsync();
        } else {
            String log= "is not opened " + session.getState().name();
        }
    }

}
