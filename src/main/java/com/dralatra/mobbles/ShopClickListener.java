/*
 * Vibrates, then opens the shop screen; unlike the ad popup's handler, it passes no openItem
 * extra, so no specific item is requested.
 */
package com.dralatra.mobbles;

import android.content.Intent;
import android.view.View;

import com.dralatra.mobbles.shop.Shopv3Activity;

final class ShopClickListener implements View.OnClickListener {
	final HomeActivity2 activity;

	ShopClickListener(HomeActivity2 activity) {super(); this.activity = activity;}

	public final void onClick(View v) {
		HomeActivity2.vibrate(this.activity);

		Intent i = new Intent(this.activity, Shopv3Activity.class);
		this.activity.startActivity(i);
	}
}
