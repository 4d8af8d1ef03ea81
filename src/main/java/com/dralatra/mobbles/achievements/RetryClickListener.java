/*
 * Dismisses the error dialog it holds before starting CheckFBLikeActivity for a result, so the
 * dialog is gone when the check screen opens. The request code must stay 10092 for the profile
 * screen to recognize the answer.
 */
package com.dralatra.mobbles.achievements;

import android.content.Intent;
import android.view.View;

import com.dralatra.mobbles.social.CheckFBLikeActivity;
import com.dralatra.mobbles.ui.BaseDialog;

/**
 * Retry button of the failed Facebook like check on the profile: closes the error dialog and runs
 * the check again (request 10092, answered in PlayerProfileActivity.onActivityResult).
 */
final class RetryClickListener implements View.OnClickListener {
	final PlayerProfileActivity activity;
	private final BaseDialog dialog;

	RetryClickListener(PlayerProfileActivity activity, BaseDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.startActivityForResult(new Intent(activity, CheckFBLikeActivity.class), 10092);
	}
}
