package com.dralatra.mobbles.shop;

final class RefreshListRunnable implements Runnable {
	final Shopv3Activity activity;

	RefreshListRunnable(final Shopv3Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.shopAdapter.notifyDataSetChanged();

		// Refreshed only if the panel exists and is active and the selected item still has a
		// discount.
		if (activity.discountPanel != null && activity.discountPanel.isActive()) {
			if (activity.selectedItem != null && activity.selectedItem.isDiscountActive()) {
				activity.discountPanel.refresh();
			}
		}
	}
}
