/*
 * Returns the home buttons to their normal state: full opacity, clickable and visible. It also
 * clears the helper layer's animation and hides the layer. A home view not listed here keeps
 * whatever alpha or click state it had, so a newly added button needs a line in each block.
 */
package com.dralatra.mobbles;

import android.view.View;

import com.dralatra.mobbles.util.ViewHelper;

final class ResetViewsTask implements Runnable {
	final HomeActivity2 activity;

	ResetViewsTask(HomeActivity2 activity) {super(); this.activity = activity;}

	public final void run() {

		ViewHelper.setAlphaCompat(this.activity.shopButton, 1.0f);
		ViewHelper.setAlphaCompat(this.activity.gridButton, 1.0f);
		ViewHelper.setAlphaCompat(this.activity.newsView, 1.0f);
		ViewHelper.setAlphaCompat(this.activity.launchButton, 1.0f);
		// Clears any animation first, so a filled transformation no longer draws over the restored
		// alpha and visibility.
		this.activity.friendsButton.clearAnimation();
		ViewHelper.setAlphaCompat(this.activity.friendsButton, 1.0f);
		this.activity.friendsButton.setVisibility(View.VISIBLE);
		ViewHelper.setAlphaCompat(this.activity.profileButton, 1.0f);
		ViewHelper.setAlphaCompat(this.activity.mobblePediaButton, 1.0f);

		this.activity.profileButton.setClickable(true);
		this.activity.shopButton.setClickable(true);
		this.activity.gridButton.setClickable(true);
		this.activity.newsView.setClickable(true);
		this.activity.launchButton.setClickable(true);
		this.activity.friendsButton.setClickable(true);
		this.activity.mobblePediaButton.setClickable(true);

		this.activity.mobblePediaButton.setVisibility(View.VISIBLE);
		// Stops the bob started in PopupPositionTask before hiding the layer.
		this.activity.helperLayer.clearAnimation();
		this.activity.helperLayer.setVisibility(View.INVISIBLE);

		// The avatar only gets its opacity back; its clickability is left unchanged.
		ViewHelper.setAlphaCompat(this.activity.avatarImage, 1.0f);
	}
}
