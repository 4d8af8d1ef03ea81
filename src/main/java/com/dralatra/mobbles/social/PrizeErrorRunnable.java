/*
 * Posted to the UI thread when parsing the prize response throws. It closes the progress dialog
 * and opens an error dialog with an OK button over the roulette activity.
 */
package com.dralatra.mobbles.social;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.ui.ImageProgressDialog;

final class PrizeErrorRunnable implements Runnable {

	final PrizeRequestCallback requestCallback;
	private final ImageProgressDialog progressDialog;

	PrizeErrorRunnable(PrizeRequestCallback requestCallback,
			ImageProgressDialog progressDialog) {
		this.requestCallback = requestCallback;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		progressDialog.dismiss();
		new BaseDialog(requestCallback.activity).setTitleResource(
				2131296335).show()
				.setPositiveButtonResource(R.string.ok, null);
	}
}
