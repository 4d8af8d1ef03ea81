package com.dralatra.mobbles.shop;

import android.os.Bundle;

import com.dralatra.mobbles.core.MobbleSet;
import com.dralatra.mobbles.social.ShareOnFBActivity;

/** Runnable run after an item was bought; opens the share screen for sets. */
final class SetPurchaseRunnable implements Runnable {
	/** Calling runnable. */
	final AdConsumeRunnable activity;
	/** selected item. */
	private final ShopItem item;

	/**
	 * 
	 * @param gContext
	 *            calling runnable
	 * @param item
	 *            selected purchase
	 */
	SetPurchaseRunnable(final AdConsumeRunnable gContext, final ShopItem item) {
		this.activity = gContext;
		this.item = item;
	}

	@Override
	public void run() {
		// The wait dialog is dismissed only if it is still showing, so running this after it has
		// closed is harmless.
		if (activity.activity.currentDialog.isShowing()) {
			activity.activity.currentDialog.dismiss();
		}

		// The shop is refreshed for every bought item, before any share screen opens.
		Shopv3Activity.showCategory(activity.activity, activity.activity.currentFilter);

		// Only sets lead on to the share screen; other items stop after the refresh.
		if (item instanceof MobbleSet) {
			MobbleSet set = (MobbleSet) item;
			Bundle data = new Bundle();
			data.putInt("setId", set.mId);
			data.putInt("mobbleKindId", set.mMobbleKindId);
			data.putBoolean(ShareOnFBActivity.EXTRA_NO_MUSIC, true);

			String log = "shop kinid kindId= " + set.mMobbleKindId + " setId="
					+ set.mId;
			activity.activity.shareOnFacebook(4, data);

		}

	}

}
