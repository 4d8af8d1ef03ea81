package com.dralatra.mobbles.shop;

import com.dralatra.mobbles.MobbleApplication;

final class RefreshMobbDollsRunnable implements Runnable {
	/* Member Variables */
	final Shopv3Activity activity;

	RefreshMobbDollsRunnable(final Shopv3Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		// discountPanel may be null here.
		if (activity.discountPanel != null) {
			activity.discountPanel.close();
		}
		// Counts one achievement step per run, then logs selectedItem as a purchase.
		MobbleApplication.achievementStore.increment(1);
		activity.sendPurchaseAnalytics(activity.selectedItem, true);
	}
}
