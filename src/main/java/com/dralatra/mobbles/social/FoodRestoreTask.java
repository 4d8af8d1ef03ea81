/*
 * Restore step for one food item. It only posts a FoodDownloadRunnable to the activity's handler7,
 * so the download starts from that handler's queue.
 */
package com.dralatra.mobbles.social;

import com.dralatra.mobbles.core.FoodItem;

final class FoodRestoreTask implements Runnable {

	final RestoreActivity activity;
	private final FoodItem item;

	FoodRestoreTask(RestoreActivity activity, FoodItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void run() {
		activity.handler7.post(new FoodDownloadRunnable(this, item));
	}
}
