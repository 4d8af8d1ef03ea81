/*
 * Records an ad offer as consumed when the item is an egg whose number matches the offer. It then
 * replaces any open dialog with an item dialog showing the item's picture and schedules
 * SetPurchaseRunnable 1.2 seconds later. Consumed offer identifiers persist as a set in
 * ObjectStore under "ads_consumed_ids", which is loaded, extended and saved back on each match.
 */
package com.dralatra.mobbles.shop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.ads.Advertisement;
import com.dralatra.mobbles.core.Egg;
import com.dralatra.mobbles.fight.FightItem;
import com.dralatra.mobbles.util.ObjectStore;

import java.util.HashSet;

final class AdConsumeRunnable implements Runnable {

	private final ShopItem item;
	private final String adTag;
	final Shopv3Activity activity;

	AdConsumeRunnable(Shopv3Activity activity, ShopItem shopItem, String tag) {
		this.activity = activity;
		this.item = shopItem;
		this.adTag = tag;
	}

	@Override
	public void run() {
		// mark the ad as consumed
		if (MobbleApplication.cacheStore != null && item instanceof Egg) {
			String t = "parsing " + MobbleApplication.cacheStore.item;
			int eggType = 0;
			try {
				// The egg number is the text between the first and second dots of the offer's item
				// string, so "a.5.b" gives 5. A string without a dot, or with no number there,
				// throws and leaves eggType at 0, so nothing is recorded.
				eggType = Integer.parseInt(MobbleApplication.cacheStore.item.split("\\.")[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Zero doubles as "no egg number", so an egg whose id is 0 never consumes an offer.
			if (eggType != 0 && eggType == item.mId) {
				Advertisement offer = MobbleApplication.cacheStore;
				HashSet consumedIds = (HashSet) ObjectStore.load(activity, "ads_consumed_ids");
				// Nothing stored yet, so the first consumption starts an empty set.
				if (consumedIds == null) {
					consumedIds = new HashSet<>();
				}
				// Because it is a set, consuming the same offer twice leaves the saved contents
				// unchanged.
				consumedIds.add(offer.identifier);
				ObjectStore.save(activity, consumedIds, "ads_consumed_ids");
				String ret = "Consumed " + offer.identifier;
			}
		}

		// The dialog still on screen is closed before currentDialog is overwritten below.
		if (activity.currentDialog != null && activity.currentDialog.isShowing()) {
			activity.currentDialog.dismiss();
		}

		Bitmap shopImage;
		int iconId = -1;
		// Fight items use a bundled icon resource keyed by their static identifier; any other item
		// uses the bitmap the app component holds under its label.
		if (item instanceof FightItem) {
			FightItem staticItem = (FightItem) item;
			iconId = FightItem.iconResources.get(staticItem.staticIdentifier);
			shopImage = BitmapFactory.decodeResource(activity.getResources(), iconId);
		} else {
			shopImage = activity.appComponent.getBitmap(item.getLabel());
		}

		activity.currentDialog = Shopv3Activity.createItemDialog(activity, shopImage, adTag);

		activity.currentDialog.show();

		// 1200 ms after the dialog appears, SetPurchaseRunnable runs with this runnable, through
		// which it reaches the activity, and with the item.
		activity.uiHandler.postDelayed(new SetPurchaseRunnable(this, item), 1200);

		Shopv3Activity.clearEmptyRoomFlag(activity, 0);
	}
}
