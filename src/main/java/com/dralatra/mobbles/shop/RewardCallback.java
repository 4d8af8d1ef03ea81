/*
 * Handles the server's answer to a redeemed reward code. It first closes the loading dialog, then
 * reads "success": 1 builds an Egg, Wallpaper or FoodPackage from data.reward according to
 * data.rewardType and opens it in the shop's item dialog; 2 to 5 each show a matching code error
 * message; any other value shows the generic code error. Exceptions thrown while parsing are
 * printed, and the user sees nothing more.
 */
package com.dralatra.mobbles.shop;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.Egg;
import com.dralatra.mobbles.core.FoodPackage;
import com.dralatra.mobbles.core.Wallpaper;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.JsonCallback;

import org.json.JSONObject;

final class RewardCallback implements JsonCallback {

	private final MessageDialog loadingDialog;
	final Shopv3Activity activity;

	RewardCallback(final Shopv3Activity activity, final MessageDialog loadingDialog) {
		super();
		this.activity = activity;
		this.loadingDialog = loadingDialog;
	}

	@Override
	public final void onResult(JSONObject json) {
		loadingDialog.dismiss();
		// optInt returns 0 when "success" is missing, which falls through to the generic error.
		final int success = json.optInt("success");

		try {
			ShopItem item = null;
			switch (success) {
				case 1:
					// getJSONObject throws if "data" is missing, and the catch below swallows
					// that.
					final String rewardType = json.getJSONObject("data").optString("rewardType");
					final JSONObject reward = json.getJSONObject("data").optJSONObject("reward");

					// An unknown rewardType leaves item null, and it is still passed to
					// the item dialog (requestItemPurchase).
					if (rewardType.equals("egg")) {
						item = new Egg(reward, null);
					} else if (rewardType.equals("wallpaper")) {
						item = new Wallpaper(reward);
					} else if (rewardType.equals("foodPackage")) {
						item = new FoodPackage(reward);
					}

					Shopv3Activity.requestItemPurchase(activity, item, false);
					break;
				case 2:
					Shopv3Activity.showShopMessage(activity, activity.getString(R.string.alert_reward_code_error));
					break;
				case 3:
					Shopv3Activity.showShopMessage(activity, activity.getString(R.string.alert_reward_invalid_code));
					break;
				case 4:
					Shopv3Activity.showShopMessage(activity, activity.getString(R.string.alert_reward_code_expired));
					break;
				case 5:
					Shopv3Activity.showShopMessage(activity, activity.getString(R.string.alert_reward_code_used));
					break;
				default:
					Shopv3Activity.showShopMessage(activity, activity.getString(R.string.alert_reward_code_error));
					break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
