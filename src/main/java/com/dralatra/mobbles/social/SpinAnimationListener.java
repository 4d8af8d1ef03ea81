package com.dralatra.mobbles.social;

import android.view.animation.Animation;

final class SpinAnimationListener implements Animation.AnimationListener {

	final RouletteActivity activity;

	SpinAnimationListener(RouletteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		// Below 5 the wheel stops and reveals the prize. At 5 or above, another spin starts.
		if (activity.speedFactor < 5f) {
			RouletteActivity.revealPrize(activity);
		} else {
			RouletteActivity.spinAgain(activity);
		}
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}
}
