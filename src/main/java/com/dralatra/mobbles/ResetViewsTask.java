package com.dralatra.mobbles;

import android.view.View;

import com.dralatra.mobbles.util.ViewUtils;

final class ResetViewsTask implements Runnable {
	final HomeActivity2 activity;

	ResetViewsTask(HomeActivity2 activity) {super(); this.activity = activity;}

	public final void run() {

		// Returns every home button to fully opaque and clickable, undoing any dimmed or locked
		// state.
		ViewUtils.setAlpha(this.activity.shopButton, 1.0f);
		ViewUtils.setAlpha(this.activity.gridButton, 1.0f);
		ViewUtils.setAlpha(this.activity.settingsButton, 1.0f);
		ViewUtils.setAlpha(this.activity.launchButton, 1.0f);
		// Clear first, so a held animation cannot keep overriding the restored alpha.
		this.activity.socialButton.clearAnimation();
		ViewUtils.setAlpha(this.activity.socialButton, 1.0f);
		this.activity.socialButton.setVisibility(View.VISIBLE);
		ViewUtils.setAlpha(this.activity.achievementsButton, 1.0f);
		ViewUtils.setAlpha(this.activity.mobbleButton, 1.0f);

		this.activity.achievementsButton.setClickable(true);
		this.activity.shopButton.setClickable(true);
		this.activity.gridButton.setClickable(true);
		this.activity.settingsButton.setClickable(true);
		this.activity.launchButton.setClickable(true);
		this.activity.socialButton.setClickable(true);
		this.activity.mobbleButton.setClickable(true);

		this.activity.mobbleButton.setVisibility(View.VISIBLE);
		// Stops the arrow's endless bob before hiding it.
		this.activity.helperArrowView.clearAnimation();
		this.activity.helperArrowView.setVisibility(View.INVISIBLE);

		ViewUtils.setAlpha(this.activity.logoView, 1.0f);
	}
}
