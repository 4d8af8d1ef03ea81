/*
 * Starts the download of one food item's image during a restore. The URL comes from the item's
 * kindId and the resource name is "food_" plus that id. FoodDownloadListener then advances the
 * restore.
 */
package com.dralatra.mobbles.social;

import com.dralatra.mobbles.core.FoodItem;
import com.dralatra.mobbles.util.AssetUrls;
import com.dralatra.mobbles.util.DownloadTask;
import com.dralatra.mobbles.util.ResourceItem;

final class FoodDownloadRunnable implements Runnable {

	final FoodRestoreTask task;
	private final FoodItem item;

	FoodDownloadRunnable(FoodRestoreTask task, FoodItem item) {
		this.task = task;
		this.item = item;
	}

	@Override
	public void run() {
		final DownloadTask downloader = new DownloadTask(
				new FoodDownloadListener(this), task.activity.appServices,
				new ResourceItem(AssetUrls.foodUrl(item.kindId), "food_"
						+ item.kindId));
		downloader.start();
	}
}
