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

	/**
	 * -1 means there was no earlier tick, so the first run never forces a refresh.
	 */
	private int lastVisibleCount = -1;
	private int lastMarker = -1;

	@Override
	public void run() {

		HashMap<View, ShopItem> toUpdate = null;
		// Cloned under the lock so getView on the UI thread can keep adding views while this timer
		// thread iterates.
		synchronized (adapter.viewToItem) {
			toUpdate = (HashMap<View, ShopItem>) adapter.viewToItem.clone();
		}

		int visibleCount = 0;
		
		for (View timerLayout : toUpdate.keySet()) {
			ShopItem item = toUpdate.get(timerLayout);
			
			// An item with no discount expiry and no future expiry needs no countdown and is not
			// counted.
			if (item.getDiscountExpiration() == 0 && (item.getExpiration() == 0 || System
					.currentTimeMillis() > item.getExpiration())) {
				continue;
			}
			visibleCount++;

			timerLayout = timerLayout.findViewById(R.id.timerLayout);
			if (timerLayout != null
					&& timerLayout.getVisibility() == View.VISIBLE) {
				adapter.activity.updateCountdown(timerLayout, item);
			}

		}
		
		// force a refresh when the marker is unchanged but the number of
		// timed items has changed
		if (adapter.activity.shopMarker != -1 && adapter.activity.shopMarker == lastMarker && lastVisibleCount != -1 && lastVisibleCount != visibleCount) {
			  adapter.activity.refreshShop();
		}
		
		lastMarker = adapter.activity.shopMarker;
		lastVisibleCount = visibleCount;
	}

}
