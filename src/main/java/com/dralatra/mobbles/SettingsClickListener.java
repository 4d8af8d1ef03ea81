/*
 * Vibrates, then opens SettingsActivity from the home activity using an intent whose target class
 * is set with setClass; no extras are passed.
 */
package com.dralatra.mobbles;

import android.content.Intent;
import android.view.View;

final class SettingsClickListener implements View.OnClickListener {
	final HomeActivity2 activity;

	SettingsClickListener(HomeActivity2 activity) {super(); this.activity = activity;}

	public final void onClick(View v) {
		HomeActivity2.vibrate(this.activity);

		Intent i = new Intent();
		i.setClass(this.activity, SettingsActivity.class);
		this.activity.startActivity(i);
	}
}
