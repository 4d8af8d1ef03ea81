package com.dralatra.mobbles.social;

import com.dralatra.mobbles.shop.ShopItem;
import com.dralatra.mobbles.shop.ShopItemListener2;

final class WallpaperShopListener implements ShopItemListener2 {

	final WallpaperRestoreTask task;

	WallpaperShopListener(WallpaperRestoreTask task) {
		this.task = task;
	}

	@Override
	public void onFailure() {
	}

	@Override
	public void onProgress(float progress) {
	}

	@Override
	public void onSuccess(ShopItem item) {
		// Success is posted to handler7. A failure is ignored, so the restore does not advance
		// past this wallpaper.
		task.activity.handler7.post(new RestoreProgressRunnable(this));
	}
}
