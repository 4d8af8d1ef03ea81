/*
 * Shows a toast saying the item is perimed, then invalidates the shop's item adapter so the list
 * redraws.
 */
package com.dralatra.mobbles.shop;

import android.widget.Toast;

final class ShowItemPerimedToastRunnable implements Runnable {
	/* Member Variables */
	final RefreshShopRunnable outer;

	ShowItemPerimedToastRunnable(final RefreshShopRunnable outer) {
		super();
		this.outer = outer;
	}

	@Override
	public final void run() {
		Toast.makeText(outer.activity, "ITEM PERIMED", 1000).show();
		outer.activity.itemAdapter.notifyDataSetInvalidated();
	}
}
