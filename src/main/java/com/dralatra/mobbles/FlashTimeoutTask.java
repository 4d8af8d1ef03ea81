/*
 * Clears the image's animation before hiding it, so no running animation keeps drawing it, then
 * tells HomeActivity2.stopFlashing with false.
 */
package com.dralatra.mobbles;

import android.view.View;

/** Hides the flashing image of the home screen again and clears its flag. */
final class FlashTimeoutTask implements Runnable {
	final HomeActivity2 activity;

	FlashTimeoutTask(HomeActivity2 activity) {super(); this.activity = activity;}

	public final void run() {
		this.activity.flashImage.clearAnimation();
		this.activity.flashImage.setVisibility(View.GONE);
		HomeActivity2.stopFlashing(this.activity, false);
	}
}
