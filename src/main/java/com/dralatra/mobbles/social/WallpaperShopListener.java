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
		// A wallpaper that fails to download is skipped, so the restore goes on.
		task.activity.handler7.post(new RestoreProgressRunnable(this));
	}

	@Override
	public void onProgress(float progress) {
	}

	@Override
	public void onSuccess(ShopItem item) {
		// Success, like a failure, is posted to handler7.
		task.activity.handler7.post(new RestoreProgressRunnable(this));
	}
}
