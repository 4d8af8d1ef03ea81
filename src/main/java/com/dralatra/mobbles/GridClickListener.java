/*
 * Opens the grid screen from the home activity after vibration feedback, starting GridActivity
 * with an explicit intent that carries no extras.
 */
package com.dralatra.mobbles;

import android.content.Intent;
import android.view.View;

import com.dralatra.mobbles.grid.GridActivity;

final class GridClickListener implements View.OnClickListener {
	final HomeActivity2 activity;

	GridClickListener(HomeActivity2 activity) {super(); this.activity = activity;}

	public final void onClick(View v) {
		HomeActivity2.vibrate(this.activity);

		Intent i = new Intent(this.activity, GridActivity.class);
		this.activity.startActivity(i);
	}
}
