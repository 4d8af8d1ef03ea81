/*
 * Flickers the shop button image between its off and on drawables, and posts itself again after a
 * random 0.5 to 2.5 s delay while the home activity is resumed.
 */
package com.dralatra.mobbles;

import android.widget.ImageView;

final class ToggleImageTask implements Runnable {
	final HomeActivity2 activity;
	private final ImageView imageview;
	private boolean toggled;

	ToggleImageTask(HomeActivity2 activity, ImageView iv1) {
		super();
		this.activity = activity;
		imageview = iv1;
		toggled = false;
	}

	public final void run() {

		// The first run sets toggled to true, so the off image shows first.
		toggled = !toggled;
		int resId = toggled ? R.drawable.home_bouton_shop_open_off_64x47 : R.drawable.home_bouton_shop_open_on_64x47;
		imageview.setImageResource(resId);

		if(this.activity.resumed) {
			this.activity.handler.postDelayed(this, (int) (500+Math.random()*2000));
		}
	}
}
