/*
 * Once a second, copies the adapter's view-to-item map under its lock and updates the countdown of
 * each row whose item still has a running timer, counting those items. When the filter matches the
 * previous tick but that count has changed, it rebuilds the shop through RefreshShopRunnable.
 */
package com.dralatra.mobbles.shop;

import android.view.View;

import com.dralatra.mobbles.R;

import java.util.HashMap;
import java.util.TimerTask;

/**
 * Updates the shop item timer values every second when in view.
 * 
 * 
 */
final class ShopRefreshTask extends TimerTask {
	final ShopAdapter adapter;

	ShopRefreshTask(ShopAdapter adapter) {
		this.adapter = adapter;
	}

	private int lastVisibleCount = -1;
	private int lastMarker = -1;

	@Override
	public void run() {

		HashMap<View, ShopItem> toUpdate = null;
		synchronized (adapter.viewToItem) {
			toUpdate = (HashMap<View, ShopItem>) adapter.viewToItem.clone();
		}

		int visibleCount = 0;
		
		for (View timerLayout : toUpdate.keySet()) {
			ShopItem item = toUpdate.get(timerLayout);
			
			// Skipped when there is no discount expiration and either no expiration or one that
			// has already passed.
			if (item.getDiscountExpiration() == 0 && (item.getExpiration() == 0 || System
					.currentTimeMillis() > item.getExpiration())) {
				continue;
			}
			visibleCount++;

			timerLayout = timerLayout.findViewById(R.id.timerLayout);
			if (timerLayout != null
					&& timerLayout.getVisibility() == View.VISIBLE) {
				Shopv3Activity.updateItemView(adapter.activity, timerLayout, item);
			}

		}
		
		// force a refresh when the marker is unchanged but the number of
		// timed items has changed
		if (adapter.activity.currentFilter != -1 && adapter.activity.currentFilter == lastMarker && lastVisibleCount != -1 && lastVisibleCount != visibleCount) {
			  new RefreshShopRunnable(adapter.activity).run();
		}
		
		// Stored after the check so the next tick compares with this one. Because both values
		// start at -1, the first tick never forces a refresh.
		lastMarker = adapter.activity.currentFilter;
		lastVisibleCount = visibleCount;
	}

}
