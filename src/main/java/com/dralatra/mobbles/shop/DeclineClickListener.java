package com.dralatra.mobbles.shop;

import android.content.DialogInterface;

/**
 * Wallpaper dialog button for a reward egg: closes the item dialog and hands the item over with
 * keepOpen false.
 */
final class DeclineClickListener implements DialogInterface.OnClickListener {
	/** Calling parent. */
	final RewardCallback2 parent;
	private final ShopItem item;

	/**
	 * @param parent
	 *            calling listener
	 * @param item
	 *            selected item
	 */
	DeclineClickListener(final RewardCallback2 parent, ShopItem item) {
		this.parent = parent;
		this.item = item;
	}

	/** Closes the item dialog and handles the item. */
	@Override
	public void onClick(final DialogInterface dialog,
			final int which) {
		parent.activity.currentTask.dismiss();
		Shopv3Activity.buyItem(parent.activity, item, false);
	}

}
