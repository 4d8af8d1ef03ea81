/*
 * Click handler that blanks the activity's username, password and email fields and then restarts
 * signup through SignupActivity.startSignup with those empty values.
 */
package com.dralatra.mobbles.social;

import android.view.View;

final class ClearFieldsClickListener implements View.OnClickListener {

    final SignupActivity activity;

    ClearFieldsClickListener(SignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.username = "";
        activity.password = "";
        activity.email = "";
        SignupActivity.startSignup(activity);

    }

}
