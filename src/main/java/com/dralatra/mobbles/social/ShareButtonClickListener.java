/*
 * Forwards a click on the attached view to ShareOnFBActivity.openSession for the activity given at
 * construction.
 */
package com.dralatra.mobbles.social;

import android.view.View;

final class ShareButtonClickListener implements View.OnClickListener {

	final ShareOnFBActivity activity;

	ShareButtonClickListener(ShareOnFBActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ShareOnFBActivity.openSession(activity);
	}
}
