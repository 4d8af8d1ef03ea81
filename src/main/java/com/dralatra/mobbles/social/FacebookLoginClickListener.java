/*
 * On click, opens the active Facebook session for the sign-in activity with the login UI allowed;
 * SigninSessionCallback receives each session state change.
 */
package com.dralatra.mobbles.social;

import android.view.View;

import com.facebook.Session;

final class FacebookLoginClickListener implements View.OnClickListener {

    final SigninActivity activity;

    FacebookLoginClickListener(SigninActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Session.openActiveSession(activity, true, new SigninSessionCallback(this));
    }

}
