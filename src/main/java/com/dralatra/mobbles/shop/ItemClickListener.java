package com.dralatra.mobbles.shop;

import android.view.View;

// some item was clicked
/** Listens for buy item button click. */
final class ItemClickListener implements View.OnClickListener {
	/** Calling dialog. */
	final ItemDetailDialog dialog;
	/** Item whose button was clicked. */
	private final ShopItem item;

	/**
	 * 
	 * @param gContext
	 *            calling dialog
	 * @param item
	 *            item whose button was clicked
	 */
	ItemClickListener(final ItemDetailDialog gContext,
			final ShopItem item) {
		this.dialog = gContext;
		this.item = item;
	}

	/**
	 * Buying is decided by whichever ShopItemListener the dialog was built with, such as
	 * PurchaseCallback2 or RewardCallback2.
	 */
	@Override
	public void onClick(final View v) {
		// call dialog listener
		dialog.listener.onItemSelected(item);
	}
}
