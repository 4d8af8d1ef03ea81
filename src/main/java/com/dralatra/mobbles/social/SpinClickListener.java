/*
 * Spins the roulette once per screen. A tap spins only when a prize has arrived and has not yet
 * been revealed. Every later tap finds the flag set and falls through.
 */
package com.dralatra.mobbles.social;

import android.view.View;

/**
 * The slot machine's lever: once the prize is known, one pull starts the wheel. The wheel turns
 * once per pull; later taps do nothing.
 */
final class SpinClickListener implements View.OnClickListener {

	final RouletteActivity activity;

	SpinClickListener(RouletteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.prize != null && !activity.prizeRevealed) {
			// The flag marks the prize as on its way out, so the lever is not pulled twice.
			RouletteActivity.setPrizeRevealed(activity, true);
			RouletteActivity.spinOnce(activity);
		}
	}
}
