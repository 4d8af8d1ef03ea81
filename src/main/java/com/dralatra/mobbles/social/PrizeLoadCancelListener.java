/*
 * Runs when the prize loading dialog is cancelled. Any prize download is stopped first, then the
 * roulette activity finishes.
 */
package com.dralatra.mobbles.social;

import android.content.DialogInterface;

final class PrizeLoadCancelListener implements DialogInterface.OnCancelListener {

	final RouletteActivity activity;

	PrizeLoadCancelListener(RouletteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// There may be no prize object yet, so the cancel is skipped when prize is null.
		if (activity.prize != null) {
			activity.prize.cancelDownload();
		}
		activity.finish();
	}
}
