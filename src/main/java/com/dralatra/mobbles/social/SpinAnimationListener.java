package com.dralatra.mobbles.social;

import android.view.animation.Animation;

final class SpinAnimationListener implements Animation.AnimationListener {

	final RouletteActivity activity;

	SpinAnimationListener(RouletteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		// Below 5 another spin starts. At 5 or above the wheel stops: the roulette object slides
		// out and the prize is revealed.
		if (activity.speedFactor < 5f) {
			RouletteActivity.spinOnce(activity);
		} else {
			RouletteActivity.slideOutRouletteObject(activity);
		}
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}
}
