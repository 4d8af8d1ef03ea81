/*
 * Shows the cached advertisement popup on the home activity, but only when the ad is due, its
 * image is cached and it has not been consumed. It also needs no rate popup, no other ad dialog
 * and no general popup to be on screen. Each condition is checked again on every run, so the task
 * can be posted repeatedly without stacking dialogs.
 */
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
			String message = "mCurrentAdPopup==null =" + String.valueOf(this.activity.adDialog == null);
			message = "ad.hasSufficientTimePassedSinceLastTime()p=" + String.valueOf(ad.shouldShow());
			message = "ad.hasBeenConsumed=" + String.valueOf(ad.isConsumed(this.activity));
			message = "ad.mRateUsPopup=" + String.valueOf(this.activity.ratePopup);
			hasBitmap = ad.isCached(this.activity.appComponent);
			message = "ad.isDownloaded(mImgCache)=" + String.valueOf(hasBitmap);
			// A visible rate popup takes priority, and the ad is skipped for this run.
			if(this.activity.ratePopup != null && this.activity.ratePopup.isShowing()) {
				return;
			}
			if(ad.shouldShow() && ad.isCached(this.activity.appComponent)) {
				if(this.activity.adDialog == null || !this.activity.adDialog.isShowing()) {
					if(this.activity.popupDialog == null || !this.activity.popupDialog.isShowing()) {
						if(!ad.isConsumed(this.activity)) {
							this.activity.adDialog = new AdDialog(this.activity,ad,new AdShopClickListener(this,ad));
							// The dialog is built even when the activity is finishing, but it is
							// shown and recorded only if the activity is not.
							if(!this.activity.isFinishing()) {
								this.activity.adDialog.show();
								// Stores the show time under a key built from the ad identifier;
								// commit() writes the preference synchronously.
								MobbleApplication.preferences.edit().putLong("ad_shown_" + ad.identifier, System.currentTimeMillis()).commit();
							}
						}
					}
				}
			}
		}
	}
}
