/*
 * Handles the news reward response. When data.currencyRefund is present, nonzero crystals and
 * mobdolls are credited to the Wallet singleton, and the mobdolls amount is reported as a purchase
 * together with netRevenue. The wrapped callback, when set, then gets the same JSON; the handling
 * matches DailyRewardCallback.
 */
package com.dralatra.mobbles.social;

import com.dralatra.mobbles.AnalyticsEvents;
import com.dralatra.mobbles.core.Wallet;
import com.dralatra.mobbles.util.JsonCallback;

import org.json.JSONObject;

final class NewsRewardCallback implements JsonCallback {
		private final JsonCallback callback;

		public void onResult(JSONObject json) {
			if (json.has("data")) {
				JSONObject responseObject = json.optJSONObject("data");
				//get refund amount for currency and add to user wallet
				if (responseObject.has("currencyRefund")) {
					JSONObject refund = responseObject.optJSONObject("currencyRefund");
					// Missing keys read as 0 and are not credited; e.g. crystals 0 and mobdolls 50
					// adds only 50 coins.
					int crystals = refund.optInt("crystals");
					int mobdolls = refund.optInt("mobdolls");
					if (crystals != 0)
						Wallet.getInstance().addCristals(crystals);
					if (mobdolls != 0)
						Wallet.getInstance().addCoins(mobdolls);
					//track analytics events
					double currencyAmount = refund.optDouble("netRevenue", 0d);
					AnalyticsEvents.trackPurchase(null, mobdolls, "Sponsorpay", (float) currencyAmount);
				}
			}
			// Forwarding happens whether or not a refund was present, so callers always see the
			// raw response.
			if (callback != null)
				callback.onResult(json);
		}

		NewsRewardCallback(JsonCallback callback) {
			this.callback = callback;
		}
	}
