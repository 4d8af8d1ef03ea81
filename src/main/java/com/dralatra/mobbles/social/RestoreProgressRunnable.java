/*
 * Counts one wallpaper restore step as two progress units, whether the download succeeded or
 * failed, then updates the shown percent and moves on.
 */
package com.dralatra.mobbles.social;

final class RestoreProgressRunnable implements Runnable {

	final WallpaperShopListener listener;

	RestoreProgressRunnable(WallpaperShopListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.task.activity.doneCount += 2;
		// Example: doneCount 6 of totalCount 24 shows 25.
		final int progress = (100 * listener.task.activity.doneCount)
				/ listener.task.activity.totalCount;
		listener.task.activity.showProgress(progress);
		listener.task.activity.runNextStep();
	}
}
