/*
 * Hides the soft keyboard when the root layout of the sign-in screen is tapped. It uses the tapped
 * view's window token, so it works whichever field had focus.
 */
package com.dralatra.mobbles.social;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A tap on the sign-in screen's background, outside the fields, hides the keyboard.
 */
final class RootLayoutClickListener implements View.OnClickListener {

	final SigninActivity activity;

	RootLayoutClickListener(SigninActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// When the system service is unavailable, the tap does nothing.
		if (keyboard != null) {
			keyboard.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
}
