/*
 * Queues ShowItemPerimedToastRunnable on the shop activity's UI thread, so this runnable can be
 * run from any thread.
 */
package com.dralatra.mobbles.shop;

final class RefreshShopRunnable implements Runnable {
	/* Member Variables */
	final Shopv3Activity activity;

	RefreshShopRunnable(final Shopv3Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.runOnUiThread(new ShowItemPerimedToastRunnable(this));
	}
}
