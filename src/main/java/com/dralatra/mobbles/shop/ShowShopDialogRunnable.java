/*
 * Replaces the shop's current item dialog with a new ItemDetailDialog for the item, dismissing any
 * visible one first so that only one is on screen.
 */
package com.dralatra.mobbles.shop;

final class ShowShopDialogRunnable implements Runnable {
	final Shopv3Activity activity;
	private final ShopItem item;
	private final boolean keepOpen;
	private final ShopItemListener successCallback;
	private final ShopItemListener failureCallback;

	ShowShopDialogRunnable(final Shopv3Activity activity, ShopItem item,
			boolean keepOpen, final ShopItemListener successCallback,
			final ShopItemListener failureCallback) {
		this.activity = activity;
		this.item = item;
		this.keepOpen = keepOpen;
		this.successCallback = successCallback;
		this.failureCallback = failureCallback;
	}

	@Override
	public void run() {
		if (activity.currentTask != null && activity.currentTask.isShowing()) {
			activity.currentTask.dismiss();
		}

		activity.currentTask = new ItemDetailDialog(
				activity, activity.appComponent, item, keepOpen,
				keepOpen ? successCallback : failureCallback);
		activity.currentTask.show();

	}
}
