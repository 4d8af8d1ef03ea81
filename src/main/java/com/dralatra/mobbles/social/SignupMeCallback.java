/*
 * Receives the Facebook user during signup. When a user is present, it copies the user id, first
 * name and email address into the activity's username, email and password fields, then starts
 * signup. A null user is ignored.
 */
package com.dralatra.mobbles.social;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

final class SignupMeCallback implements Request.GraphUserCallback {

    final SignupSessionCallback owner;

    SignupMeCallback(SignupSessionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleted(GraphUser user, Response response) {
        if (user != null) {
            String log= "User=" + user.getInnerJSONObject();
            owner.activity.username = user.getId();
            owner.activity.email = user.getFirstName();
            String mail = (String)user.asMap().get("email");
            owner.activity.password = mail;
            SignupActivity.startSignup(owner.activity);
        }

    }

}
