package com.dralatra.mobbles;

import com.dralatra.mobbles.ads.AdDialog;
import com.dralatra.mobbles.ads.Advertisement;

final class AdPopupTask implements Runnable {
	final HomeActivity2 activity;

	AdPopupTask(HomeActivity2 activity) {super(); this.activity = activity;}

	public final void run() {
		Advertisement ad;
		boolean hasBitmap;

		if(MobbleApplication.cacheStore != null) {
			ad = MobbleApplication.cacheStore;
			String message = "mCurrentAdPopup==null =" + String.valueOf(this.activity.currentAdPopup == null);
			message = "ad.hasSufficientTimePassedSinceLastTime()p=" + String.valueOf(ad.shouldShow());
			message = "ad.hasBeenConsumed=" + String.valueOf(ad.isConsumed(this.activity));
			message = "ad.mRateUsPopup=" + String.valueOf(this.activity.rateUsPopup);
			hasBitmap = ad.isCached(this.activity.imageCache);
			message = "ad.isDownloaded(mImgCache)=" + String.valueOf(hasBitmap);
			// The rate-us popup takes precedence; no ad while it is on screen.
			if(this.activity.rateUsPopup != null && this.activity.rateUsPopup.isShown()) {
				return;
			}
			if(ad.shouldShow() && ad.isCached(this.activity.imageCache)) {
				// Never stacks a second ad dialog or shows one over the info popup.
				if(this.activity.currentAdPopup == null || !this.activity.currentAdPopup.isShowing()) {
					if(this.activity.infoPopup == null || !this.activity.infoPopup.isShown()) {
						if(!ad.isConsumed(this.activity)) {
							this.activity.currentAdPopup = new AdDialog(this.activity,ad,new AdShopClickListener(this,ad));
							// Shows the dialog and records the time only while the activity is not
							// finishing.
							if(!this.activity.isFinishing()) {
								this.activity.currentAdPopup.show();
								// Show time is stored per ad identifier; commit writes
								// synchronously.
								MobbleApplication.preferences.edit().putLong("ad_shown_" + ad.identifier, System.currentTimeMillis()).commit();
							}
						}
					}
				}
			}
		}
	}
}
