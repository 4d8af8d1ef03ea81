/*
 * Applies the server's balance reply: the mobbdolls value in "data" sets the wallet, then a
 * nonzero currencyRefund.mobdolls is added on top and announced with an item message built as a
 * doll pack. The refund's netRevenue is logged as a sponsorpay purchase and the shop balance is
 * refreshed. A reply without "data" changes nothing.
 */
package com.dralatra.mobbles.shop;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.PackMobbDolls;
import com.dralatra.mobbles.core.Wallet;
import com.dralatra.mobbles.util.Analytics;
import com.dralatra.mobbles.util.JsonCallback;

import org.json.JSONObject;

final class RefundCallback implements JsonCallback {
	final Shopv3Activity activity;

	RefundCallback(final Shopv3Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onResult(JSONObject json) {

		if (json.has("data")) {
			final JSONObject data = json.optJSONObject("data");
			final int mobbdolls = data.optInt("mobbdolls");
			Wallet.getInstance().setCoins(mobbdolls);

			// refund
			if (data.has("currencyRefund")) {
				final JSONObject refund = data.optJSONObject("currencyRefund");
				// The key here is "mobdolls" with one b, unlike "mobbdolls" in the data object
				// above.
				final int mobdolls = refund.optInt("mobdolls");

				if (mobdolls != 0) {
					Wallet.getInstance().addCoins(mobdolls);

					final PackMobbDolls doll = new PackMobbDolls();
					doll.mId = Shopv3Activity.lastDollsPackId;
					doll.mMobbDollsValue = mobdolls;
					Shopv3Activity.requestItemMessage(activity, doll, activity.getString(
							R.string.dialog_shop_payment_refund, mobdolls));

				}
				// Logged even when mobdolls is 0, with revenue defaulting to 0 if absent; for
				// example, 50 dolls gives the purchase id "sponsorpay_50".
				final float revenue = (float) refund.optDouble("netRevenue", 0);
				Analytics.logPurchase("sponsorpay", "sponsorpay" + "_" + mobdolls, revenue);
			}

			activity.refreshBalance();
		}
	}
}
