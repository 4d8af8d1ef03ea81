/*
 * Click handler for the retry button of the failed like check. It closes the error dialog and
 * starts the Facebook like check again for a new result.
 */
package com.dralatra.mobbles.shop;

import android.content.Intent;
import android.view.View;

import com.dralatra.mobbles.social.CheckFBLikeActivity;
import com.dralatra.mobbles.ui.BaseDialog;

/**
 * Retry button of the failed Facebook like check: closes the error dialog and runs the check again
 * (request 10092, answered in Shopv3Activity.onActivityResult).
 */
final class ResultDialogClickListener implements View.OnClickListener {
	final Shopv3Activity activity;
	private final BaseDialog dialog;

	ResultDialogClickListener(Shopv3Activity activity, BaseDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Closing first keeps the old error from staying behind the check screen.
		dialog.dismiss();
		// The result comes back under the same request code, 10092, as the first attempt.
		activity.startActivityForResult(new Intent(activity, CheckFBLikeActivity.class), 10092);
	}
}
