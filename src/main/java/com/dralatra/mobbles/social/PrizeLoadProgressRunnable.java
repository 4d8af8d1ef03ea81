/*
 * Does the same job as PrizeDownloadProgressRunnable, but for loading the prize item: it shows one
 * progress value on the dialog.
 */
package com.dralatra.mobbles.social;

import com.dralatra.mobbles.ui.ImageProgressDialog;

final class PrizeLoadProgressRunnable implements Runnable {

	final PrizeLoadCallback listener;
	private final ImageProgressDialog progressDialog;
	private final float progress;

	PrizeLoadProgressRunnable(PrizeLoadCallback listener,
			ImageProgressDialog progressDialog, float progress) {
		this.listener = listener;
		this.progressDialog = progressDialog;
		this.progress = progress;
	}

	@Override
	public void run() {
		// Example: 0.5 becomes 50; the cast drops any fraction.
		progressDialog.setProgress((int) (100f * progress));
	}
}
