/*
 * Runs on the UI thread once the won prize has loaded. It swaps the progress dialog for the shop's
 * item dialog showing the prize image, looked up by label, and keeps that dialog from closing on
 * an outside touch. After 1200 ms, FinishAfterDelayRunnable closes the dialog and finishes the
 * activity.
 */
package com.dralatra.mobbles.social;

import com.dralatra.mobbles.shop.Shopv3Activity;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.ui.ImageProgressDialog;

final class PrizeShopSuccessRunnable implements Runnable {

	final PrizeLoadCallback listener;
	private final ImageProgressDialog progressDialog;

	PrizeShopSuccessRunnable(PrizeLoadCallback listener,
			ImageProgressDialog progressDialog) {
		this.listener = listener;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		progressDialog.dismiss();
		final BaseDialog acquiredDialog = Shopv3Activity.createItemDialog(
				listener.activity,
				listener.activity.appComponent.getBitmap(listener.activity.prize
						.getLabel()), "");
		acquiredDialog.show();
		acquiredDialog.setCancelOnOutsideTouch(false);
		listener.activity.handler.postDelayed(new FinishAfterDelayRunnable(
				this, acquiredDialog), 1200);
	}
}
