/*
 * Handles a tap on a shop card using the lock state captured when the row was bound. Every tap
 * first records the item as the activity's pendingItem. A locked item with a level requirement
 * only opens a notification that explains the unlock. Anything else is tracked for analytics and,
 * unless it is a doll pack or a mobble set already ordered in full, triggers a 70 ms vibration and
 * a purchase request.
 */
package com.dralatra.mobbles.shop;

import android.view.View;

import com.dralatra.mobbles.AnalyticsEvents;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.casual.NotificationDialog;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.MobbleSet;
import com.dralatra.mobbles.core.PackMobbDolls;
import com.dralatra.mobbles.ui.BaseDialog;

final class ShopItemClickListener implements View.OnClickListener {
	final ShopAdapter adapter;

	private final boolean lockedItem;
	private final int requirementAmount;
	private final int requiredKindId;
	private final ShopItem item;

	ShopItemClickListener(ShopAdapter adapter, ShopItem item,
			boolean lockedItem, int requiredAmount, int requiredKindId) {
		this.adapter = adapter;
		this.item = item;
		this.lockedItem = lockedItem;
		this.requirementAmount = requiredAmount;
		this.requiredKindId = requiredKindId;
	}

	@Override
	public void onClick(View v) {

		adapter.activity.pendingItem = item;

		if (lockedItem && (requirementAmount != 0 ) ) {
			// locked item
			

			String title = null;
			String desc = null;
			
			// A real kind id names the required mobble, or an empty name if the player has none of
			// that kind. The value -1, used by fight items, selects the second description with
			// just the level.
			if (requiredKindId != -1) {
				String mobbleName = "";
				Mobble required = MobbleApplication.getInstance().getMobbleByKind(requiredKindId);
				if (required != null) {
					mobbleName = required.mName;
				} 
				
				title = String.format(adapter.activity.getString(R.string.shop_nextlevel_unlock_title1),
								"" + requirementAmount);
		
				desc = String.format(adapter.activity.getString(R.string.shop_nextlevel_unlock_desc1), mobbleName,
						"" + requirementAmount);	
			} else {
	
				title = String.format(adapter.activity.getString(R.string.shop_nextlevel_unlock_title1), "" + requirementAmount);

				desc = adapter.activity.getString(R.string.shop_nextlevel_unlock_desc2,
						requirementAmount);	
			}

			new NotificationDialog(adapter.activity, adapter.activity.uiHandler, title, desc,
					R.drawable.shop_trophy).show();

		} else {

			AnalyticsEvents.trackShopItem(item);			

			// clicked item
			if (item instanceof PackMobbDolls) {
				// doll packs are not purchased on click
				return;
			} else if (item instanceof MobbleSet) {
				final MobbleSet o = (MobbleSet) item;

				// The order is finished when the owned set quantity reaches the player's count of
				// that kind, for example 3 owned with 3 such mobbles. mobbleCounts must contain
				// that kind because the Integer is unboxed.
				MobbleSet set = MobbleSet.findById(adapter.activity.mobbleSets, o.mId);
				boolean finishedOrder = set == null ? false
						: set.mQuantity >= (Integer) adapter.activity.mobbleCounts.get(o.mMobbleKindId);

				if (finishedOrder) {
					// show the I already have enough shards dialog
					new BaseDialog(adapter.activity, (byte) 0)
							.setTitleResource(
									R.string.top10_error_already_have_enough)
							.setPositiveButtonResource(R.string.button_ok, null).show();
					return;
				}
			}
			adapter.activity.getVibratorHelper().vibrate(70);

			Shopv3Activity.requestItemPurchase(adapter.activity, item, true);
		}
	}

}
