/*
 * Closes the prize download progress dialog. PrizeDownloadListener posts it through runOnUiThread
 * once the download queue reports completion, so the dismiss runs on the UI thread.
 */
package com.dralatra.mobbles.social;

import com.dralatra.mobbles.ui.ImageProgressDialog;

final class DismissProgressRunnable implements Runnable {

	final PrizeDownloadListener listener;
	private final ImageProgressDialog progressDialog;

	DismissProgressRunnable(PrizeDownloadListener listener,
			ImageProgressDialog progressDialog) {
		this.listener = listener;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		progressDialog.dismiss();
	}
}
