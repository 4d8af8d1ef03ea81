/*
 * Runs on the UI thread with a friend's profile answer. It closes the wait dialog, shows an error
 * for a failed answer, and redraws the profile in either case.
 */
package com.dralatra.mobbles.social;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.BaseDialog;

import org.json.JSONObject;

/**
 * Runs on the UI thread once a friend's profile has come back: the wait dialog closes and the
 * profile is redrawn with the friend's mobbles (the mobbles the server listed for deletion were
 * already removed by the wrapped callback). A failed answer shows an error over the profile.
 */
final class DeleteMobblesTask implements Runnable {
	/**
	 * Its mActivity gives the screen to update.
	 */
	final FriendDataCallback parent;
	private final JSONObject result;

	DeleteMobblesTask(FriendDataCallback parent, JSONObject result) {
		this.parent = parent;
		this.result = result;
	}

	@Override
	public final void run() {
		// The wait dialog closes before any error, so the error is not hidden behind it.
		parent.mActivity.loadingDialog.dismiss();
		// Only a success value of exactly 1 counts. A missing field reads as 0 and shows the
		// error.
		if (result.optInt("success") != 1) {
			new BaseDialog(parent.mActivity, (byte) 0).setTitleResource(R.string.error_occured)
					.setPositiveButtonResource(R.string.ok, null).show();
		}
		// The refresh runs even after an error, so the profile shows whatever data it holds.
		parent.mActivity.refreshView();
	}
}
