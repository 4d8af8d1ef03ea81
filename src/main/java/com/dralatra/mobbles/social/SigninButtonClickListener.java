/*
 * Each click opens a new SigninDialog over the sign-in activity; no earlier dialog is reused.
 */
package com.dralatra.mobbles.social;

import android.view.View;

final class SigninButtonClickListener implements View.OnClickListener {

	final SigninActivity activity;

	SigninButtonClickListener(SigninActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new SigninDialog(activity).show();
	}
}
