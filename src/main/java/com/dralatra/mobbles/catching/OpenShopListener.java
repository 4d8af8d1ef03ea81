package com.dralatra.mobbles.catching;

import android.content.Intent;
import android.view.View;

import com.dralatra.mobbles.shop.Shopv3Activity;

/**
 * Opens the shop from the bait screen and then closes the bait screen. The shop is started first.
 */
final class OpenShopListener implements View.OnClickListener {
	final BaitActivity activity;

	OpenShopListener(BaitActivity catchActivity) {
		activity = catchActivity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, Shopv3Activity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
