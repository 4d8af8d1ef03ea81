/*
 * Opens SigninActivity for a result under SignupActivity.signupRequestCode, which is the request
 * code the result comes back to the signup activity with.
 */
package com.dralatra.mobbles.social;

import android.content.Intent;
import android.view.View;

final class OpenSigninClickListener implements View.OnClickListener {

    final SignupActivity activity;

    OpenSigninClickListener(SignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SigninActivity.class);
        activity.startActivityForResult(intent, SignupActivity.signupRequestCode);

    }

}
