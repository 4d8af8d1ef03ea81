/*
 * Confirms the wallpaper dialog by closing the shop's current item dialog and then buying the item
 * given at construction, with keepOpen true.
 */
package com.dralatra.mobbles.shop;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	/** Calling listener. */
	final PurchaseCallback2 parent;

	private final ShopItem item;

	ConfirmClickListener(final PurchaseCallback2 parent, ShopItem item) {
		this.parent = parent;
		this.item = item;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		parent.activity.currentTask.dismiss();
		Shopv3Activity.buyItem(parent.activity, item, true);
	}
}
