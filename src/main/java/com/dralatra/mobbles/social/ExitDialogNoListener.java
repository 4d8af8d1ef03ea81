/*
 * Negative button of the roulette exit dialog: it only closes activity.exitDialog and leaves the
 * activity running.
 */
package com.dralatra.mobbles.social;

import android.view.View;

final class ExitDialogNoListener implements android.view.View.OnClickListener {

	final RouletteActivity activity;

	ExitDialogNoListener(RouletteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exitDialog.dismiss();
	}
}
