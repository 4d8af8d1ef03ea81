package com.dralatra.mobbles.social;

import com.dralatra.mobbles.core.Wallpaper;

final class WallpaperRestoreTask implements Runnable {

	final RestoreActivity activity;
	private final Wallpaper wallpaper;

	WallpaperRestoreTask(RestoreActivity activity, Wallpaper wallpaper) {
		this.activity = activity;
		this.wallpaper = wallpaper;
	}

	@Override
	public void run() {
		final WallpaperShopListener listener = new WallpaperShopListener(this);
		// The restore advances from the listener's callbacks, through this task's activity.
		wallpaper.bindView(activity, activity.appServices, listener);
	}
}
