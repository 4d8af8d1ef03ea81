/*
 * On a tap it vibrates through HomeActivity2, then runs FlashTimeoutTask at once on the click's
 * thread instead of posting it.
 */
package com.dralatra.mobbles;

import android.view.View;

/** A tap on the flashing image of the home screen puts it away at once. */
final class FlashClickListener implements View.OnClickListener {
	final HomeActivity2 activity;

	FlashClickListener(HomeActivity2 activity) {super(); this.activity = activity;}

	public final void onClick(View v) {
		HomeActivity2.vibrate(this.activity);
		new FlashTimeoutTask(this.activity).run();
	}
}
