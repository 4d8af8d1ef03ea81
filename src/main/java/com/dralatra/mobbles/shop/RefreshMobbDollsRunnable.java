package com.dralatra.mobbles.shop;


final class RefreshMobbDollsRunnable implements Runnable {
	/* Member Variables */
	final Shopv3Activity activity;

	RefreshMobbDollsRunnable(final Shopv3Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		// The item dialog may be null here.
		if (activity.currentTask != null) {
			activity.currentTask.dismiss();
		}
		// Then opens the selected item for purchase.
		Shopv3Activity.requestItemPurchase(activity, activity.pendingItem, true);
	}
}
