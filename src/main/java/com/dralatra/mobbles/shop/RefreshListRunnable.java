package com.dralatra.mobbles.shop;

final class RefreshListRunnable implements Runnable {
	final Shopv3Activity activity;

	RefreshListRunnable(final Shopv3Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.itemAdapter.notifyDataSetChanged();

		// The item dialog's countdown is refreshed only if the dialog exists and is showing and the
		// selected item still has a discount.
		if (activity.currentTask != null && activity.currentTask.isShowing()) {
			if (activity.pendingItem != null && activity.pendingItem.isDiscountActive()) {
				activity.currentTask.updateCountdown(activity.currentTask.timerLayout, activity.pendingItem);
			}
		}
	}
}
