/*
 * Shows the shop-offline dialog on the shop activity; cancelling is turned off, so its only exit
 * is OK, which finishes the activity through CloseShopClickListener.
 */
package com.dralatra.mobbles.shop;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.BaseDialog;

final class ShopErrorDialogRunnable implements Runnable {
	/* Member Variables */
	final ShopOpenCallback callback;

	ShopErrorDialogRunnable(final ShopOpenCallback callback) {
		super();
		this.callback = callback;
	}

	@Override
	public final void run() {
		new BaseDialog(callback.activity).setTitleResource(R.string.dialog_shop_offline)
				.setPositiveButtonResource(R.string.button_ok, new CloseShopClickListener(this))
				.show().setCancelable(false);
	}
}
