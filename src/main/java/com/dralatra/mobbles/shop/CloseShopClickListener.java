/*
 * Closes the shop screen when the offline-error dialog's OK button is pressed, reaching the
 * activity through the runnable that showed that dialog.
 */
package com.dralatra.mobbles.shop;

import android.view.View;

final class CloseShopClickListener implements View.OnClickListener {
	/* Member Variables */
	final ShopErrorDialogRunnable parent;

	CloseShopClickListener(final ShopErrorDialogRunnable dialogRunnable) {
		super();
		parent = dialogRunnable;
	}

	@Override
	public final void onClick(final View v) {
		parent.callback.activity.finish();
	}
}
