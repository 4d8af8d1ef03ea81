/*
 * Receives the server's reply to a voucher redeem, hides the loading notifier, and hands the
 * success code and JSON to ResultRunnable on the UI thread.
 */
package com.dralatra.mobbles.shop;

import com.dralatra.mobbles.util.JsonCallback;

import org.json.JSONObject;

/** Listens for server response to redeem voucher request. */
final class PurchaseResponseListener implements JsonCallback {

	/** Calling listener. */
	final RewardCallback2 parent;

	PurchaseResponseListener(final RewardCallback2 parent) {
		this.parent = parent;
	}

	@Override
	public void onResult(final JSONObject json) {
		parent.activity.uiNotifier.dismiss();
		// optInt yields 0 when success is missing, and ResultRunnable ignores that code.
		final int result = json.optInt("success");
		parent.activity.runOnUiThread(new ResultRunnable(this, result, json));

	}

}
