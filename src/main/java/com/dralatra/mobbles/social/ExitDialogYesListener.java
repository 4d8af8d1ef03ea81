/*
 * Confirms leaving the roulette screen. Any prize download under way is cancelled before
 * RouletteActivity.exitActivity runs.
 */
package com.dralatra.mobbles.social;

import android.view.View;

final class ExitDialogYesListener implements android.view.View.OnClickListener {

	final RouletteActivity activity;

	ExitDialogYesListener(RouletteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The null check covers the case where no prize object has been assigned yet.
		if (activity.prize != null) {
			activity.prize.cancelDownload();
		}
		RouletteActivity.exitActivity(activity);
	}
}
