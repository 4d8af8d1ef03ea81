/*
 * Vibrates, then starts whatever intent HomeActivity2.getMapIntent builds for the home activity;
 * that helper decides the target.
 */
package com.dralatra.mobbles;

import android.content.Intent;
import android.view.View;

final class LaunchIntentClickListener implements View.OnClickListener {
	final HomeActivity2 activity;

	LaunchIntentClickListener(HomeActivity2 activity) {super(); this.activity = activity;}

	public final void onClick(View v) {
		HomeActivity2.vibrate(this.activity);

		Intent i = HomeActivity2.getMapIntent(this.activity);
		this.activity.startActivity(i);
	}
}
