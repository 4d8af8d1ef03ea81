/*
 * Starts Facebook-based signup on click by delegating to SignupActivity.openFacebookSession for
 * the owning activity.
 */
package com.dralatra.mobbles.social;

import android.view.View;

final class SignupButtonClickListener implements View.OnClickListener {

    final SignupActivity activity;

    SignupButtonClickListener(SignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SignupActivity.openFacebookSession(activity);
    }

}
