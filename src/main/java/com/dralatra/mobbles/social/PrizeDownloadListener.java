/*
 * Receives progress and completion events from the prize image download queue. It forwards each
 * one through runOnUiThread as a runnable, so the shared progress dialog is only updated or closed
 * on the UI thread.
 */
package com.dralatra.mobbles.social;

import com.dralatra.mobbles.ui.ImageProgressDialog;
import com.dralatra.mobbles.util.DownloadListener;

final class PrizeDownloadListener implements DownloadListener {

	final PrizeRequestCallback requestCallback;
	private final ImageProgressDialog progressDialog;

	PrizeDownloadListener(PrizeRequestCallback requestCallback,
			ImageProgressDialog progressDialog) {
		this.requestCallback = requestCallback;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onComplete() {
		requestCallback.activity.runOnUiThread(new DismissProgressRunnable(
				this, progressDialog));
	}

	@Override
	public void onProgress(float progress) {
		// Each event gets a new runnable that holds its own progress value, so queued updates keep
		// their own numbers.
		requestCallback.activity.runOnUiThread(new PrizeDownloadProgressRunnable(
				this, progressDialog, progress));
	}
}
