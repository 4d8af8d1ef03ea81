/*
 * Cancelling the attached dialog finishes the roulette activity straight away, without the prize
 * download cancel that PrizeLoadCancelListener performs.
 */
package com.dralatra.mobbles.social;

import android.content.DialogInterface;

final class RouletteCancelListener implements DialogInterface.OnCancelListener {

	final RouletteActivity activity;

	RouletteCancelListener(RouletteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
