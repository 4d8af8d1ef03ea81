/*
 * Receives the Facebook user during sign-in. With a user, it stores the Facebook id as the
 * activity's secure password and sends a sign-in request with that id and empty first and third
 * arguments; RestoreResponseHandler handles the reply. Without a user it shows the no-info message
 * and closes the progress dialog.
 */
package com.dralatra.mobbles.social;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.util.JsonRequest;
import com.dralatra.mobbles.util.SecureString;

final class FacebookMeCallback implements Request.GraphUserCallback {

    final SigninSessionCallback owner;

    FacebookMeCallback(SigninSessionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleted(GraphUser user, Response response) {
        if (user != null) {
            owner.owner.activity.securePassword = new SecureString(user.getId());
            JsonRequest request = SocialRequests.signIn("",
                    owner.owner.activity.securePassword.getString(), "", owner.owner.activity.handler);
            request.callback = new RestoreResponseHandler(this);
            request.send();
        } else {
            SigninActivity.showSigninMessage(owner.owner.activity, R.string.err_fb_no_info);
            owner.owner.activity.progressDialog.dismiss();
        }

    }

}
