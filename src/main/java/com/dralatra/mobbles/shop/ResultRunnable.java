/*
 * Applies a voucher-redeem reply on the UI thread. Code 1 builds the rewarded item from data and
 * buys it, codes 2 to 4 show a shop message, and any other code does nothing.
 */
package com.dralatra.mobbles.shop;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.Egg;
import com.dralatra.mobbles.core.FoodPackage;
import com.dralatra.mobbles.core.Wallpaper;

import org.json.JSONObject;

/** runnable to process server response (needs to be in UI thread). */
final class ResultRunnable implements Runnable {

	/** Calling listener. */
	final PurchaseResponseListener listener;

	private final int result;
	private final JSONObject json;

	/**
	 * 
	 * @param gContext
	 *            calling listener
	 * @param result
	 *            result code from server
	 * @param json
	 *            json object from server
	 */
	ResultRunnable(final PurchaseResponseListener gContext,
			final int result, final JSONObject json) {
		this.listener = gContext;
		this.result = result;
		this.json = json;
	}

	@Override
	public void run() {
		String d = "result=" + result;
		try {
			// A JSON exception, such as one thrown by getJSONObject when data is missing, is
			// caught below and only printed.
			switch (result) {
			case 1: // good
				// Only a successful reply clears the search box; the other codes leave its text in
				// place.
				listener.parent.activity.searchBox.setText("");
				final String rewardType = json.getJSONObject("data").optString(
						"rewardType");
				String d2 = "rewardType=" + rewardType;
				final JSONObject reward = json.getJSONObject("data")
						.optJSONObject("reward");
				ShopItem i = null;
				// rewardType picks the item class from egg, wallpaper or foodPackage; any other or
				// missing type matches none, so i stays null and is still passed to buyItem.
				if (rewardType.equals("egg")) {
					i = new Egg(reward, null);
				} else if (rewardType.equals("wallpaper")) {
					i = new Wallpaper(reward);
				} else if (rewardType.equals("foodPackage")) {
					i = new FoodPackage(reward);
				}
				// Redeemed rewards are always bought with keepOpen false.
				Shopv3Activity.buyItem(listener.parent.activity, i, false);
				break;

			case 2: // already redeemed
				Shopv3Activity.showShopMessage(listener.parent.activity, listener.parent.activity.getString(R.string.shop_inventory_redeem_already));
				break;

			case 3: // invalid voucher
				Shopv3Activity.showShopMessage(listener.parent.activity, listener.parent.activity.getString(R.string.shop_inventory_redeem_invalid));
				break;

			case 4: // expired voucher
				Shopv3Activity.showShopMessage(listener.parent.activity, listener.parent.activity.getString(R.string.shop_inventory_redeem_expired));
				break;

			default:
				break;
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}

	}

}
