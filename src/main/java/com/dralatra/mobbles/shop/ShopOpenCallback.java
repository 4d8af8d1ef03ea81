/*
 * Handles the reply to the shop data request: on success 1 it logs the load time and hands the
 * JSON to Shopv3Activity.parseShopData, otherwise it queues the offline error dialog on the UI
 * thread. Either way it then queues hiding the loading dialog.
 */
package com.dralatra.mobbles.shop;

import com.dralatra.mobbles.AnalyticsEvents;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.JsonCallback;

import org.json.JSONObject;

final class ShopOpenCallback implements JsonCallback {
	/* Member Variables */
	final Shopv3Activity activity;
	private final MessageDialog loadingDialog;
	private final long startTime;

	/* Constructor(s) */
	/**
	 * Callback for loading shop data.
	 */
	ShopOpenCallback(final Shopv3Activity activity, final long startTime,
			final MessageDialog loadingDialog) {
		this.activity = activity;
		this.startTime = startTime;
		this.loadingDialog = loadingDialog;
	}

	@Override
	public final void onResult(JSONObject json) {
		// Time from startTime to this reply; for example, a request started at 1000 ms and
		// answered at 1350 ms gives 350 ms.
		final long loadTime = System.currentTimeMillis() - startTime;
		if (json.optInt("success") == 1) {
			// send timing info
			AnalyticsEvents.trackLoading(activity, "opening_shop", loadTime);

			Shopv3Activity.parseShopData(activity, json);
		} else {
			// show an error dialog
			activity.runOnUiThread(new ShopErrorDialogRunnable(this));
		}
		activity.runOnUiThread(new HideLoadingRunnable(this, loadingDialog));
	}
}
