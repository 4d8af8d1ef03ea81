/*
 * Opens Shopv3Activity on click, passing as intent extras type 3, the current wallpaper's mId as
 * comesFromEmptyRoom and the mobble's mKindId as kindIdFirst.
 */
package com.dralatra.mobbles.casual;

import android.content.Intent;
import android.view.View;

import com.dralatra.mobbles.shop.Shopv3Activity;

final class ShopClickListener implements View.OnClickListener {

	final MobbleActivity activity;

	ShopClickListener(MobbleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		final Intent bundle = new Intent(this.activity, Shopv3Activity.class);
		bundle.putExtra("type", 3);
		bundle.putExtra("comesFromEmptyRoom", this.activity.wallpaper.mId);
		bundle.putExtra("kindIdFirst", this.activity.mobble.mKindId);
		this.activity.startActivity(bundle);
	}

}
