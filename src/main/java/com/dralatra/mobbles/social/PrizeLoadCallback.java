/*
 * Listener for loading the won prize as a shop item. Progress and success are moved to the UI
 * thread as runnables that share one progress dialog. Failure does nothing, so the dialog stays as
 * it is.
 */
package com.dralatra.mobbles.social;

import com.dralatra.mobbles.shop.ShopItem;
import com.dralatra.mobbles.shop.ShopItemListener2;
import com.dralatra.mobbles.ui.ImageProgressDialog;

final class PrizeLoadCallback implements ShopItemListener2 {

	final RouletteActivity activity;
	private final ImageProgressDialog progressDialog;

	PrizeLoadCallback(RouletteActivity activity,
			ImageProgressDialog progressDialog) {
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onFailure() {
	}

	@Override
	public void onProgress(float progress) {
		activity.runOnUiThread(new PrizeLoadProgressRunnable(this,
				progressDialog, progress));
	}

	@Override
	public void onSuccess(ShopItem arg0) {
		// The loaded item argument is not read; PrizeShopSuccessRunnable takes the prize from the
		// activity instead.
		activity.runOnUiThread(new PrizeShopSuccessRunnable(this,
				progressDialog));
	}
}
