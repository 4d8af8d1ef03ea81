/*
 * Submits the sign-in form. It shows the progress dialog and sends the entered email and password
 * through SocialRequests.signIn on the activity handler. SigninResponseHandler, which is given the
 * email, handles the reply.
 */
package com.dralatra.mobbles.social;

import android.view.View;

import com.dralatra.mobbles.util.JsonRequest;

final class SigninSubmitListener implements View.OnClickListener {

	final SigninActivity activity;

	SigninSubmitListener(SigninActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.progressDialog.show();
		final String email = activity.emailField.getText().toString();
		final JsonRequest request = SocialRequests.signIn(email, null,
				activity.passwordField.getText().toString(), activity.handler);
		// The response handler is attached before send, so it is in place before any reply
		// arrives.
		request.responseHandler = new SigninResponseHandler(this, email);
		request.send();
	}
}
