/*
 * Applies one prize download progress value to the progress dialog, run on the UI thread by
 * PrizeDownloadListener.
 */
package com.dralatra.mobbles.social;

import com.dralatra.mobbles.ui.ImageProgressDialog;

final class PrizeDownloadProgressRunnable implements Runnable {

	final PrizeDownloadListener listener;
	private final ImageProgressDialog progressDialog;
	private final float progress;

	PrizeDownloadProgressRunnable(PrizeDownloadListener listener,
			ImageProgressDialog progressDialog, float progress) {
		this.listener = listener;
		this.progressDialog = progressDialog;
		this.progress = progress;
	}

	@Override
	public void run() {
		// progress is treated as a fraction, scaled to percent and truncated: 0.257 becomes 25.
		progressDialog.setProgress((int) (100f * progress));
	}
}
