/*
 * Opens the player profile screen from home: it vibrates first, then starts PlayerProfileActivity
 * with an explicit intent that carries no extras.
 */
package com.dralatra.mobbles;

import android.content.Intent;
import android.view.View;

import com.dralatra.mobbles.achievements.PlayerProfileActivity;

final class ProfileClickListener implements View.OnClickListener {
	final HomeActivity2 activity;

	ProfileClickListener(HomeActivity2 activity) {super(); this.activity = activity;}

	public final void onClick(View v) {
		HomeActivity2.vibrate(this.activity);

		Intent i = new Intent(this.activity, PlayerProfileActivity.class);
		this.activity.startActivity(i);
	}
}
