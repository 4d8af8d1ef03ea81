/*
 * Finishes restoring one mobble once its data loads. It adds ten progress units, copies the saved
 * uuid and points onto the loaded object, sets its state to 1, saves it, refreshes the app's
 * mobble list and starts the next restore step.
 */
package com.dralatra.mobbles.social;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.util.LoadListener;

final class MobbleLoadListener implements LoadListener {

	final MobbleDownloadRunnable downloader;
	private final Mobble target;

	MobbleLoadListener(MobbleDownloadRunnable downloader, Mobble target) {
		this.downloader = downloader;
		this.target = target;
	}

	@Override
	public void onProgress(float progress) {
	}

	@Override
	public void onLoaded(Mobble m) {
		// A mobble counts for 10 units of totalCount, against 1 for food and 2 for a wallpaper; 20
		// done of 40 shows 50 percent.
		downloader.activity.doneCount += 10;
		final int progress = (100 * downloader.activity.doneCount)
				/ downloader.activity.totalCount;
		downloader.activity.showProgress(progress);
		final String message = "onMobbleDownloaded, udid=" + target.mUuid;
		// The loaded object takes the restored uuid and points in place of the values it arrived
		// with.
		m.mUuid = target.mUuid;
		m.mPoints = target.mPoints;
		m.mState = 1;
		m.saveToDatabase();
		MobbleApplication.getInstance().refreshMobbles();
		downloader.activity.runNextStep();
	}
}
