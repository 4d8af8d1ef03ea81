/*
 * When the roulette object's slide-out animation ends, reveals the prize and then hides the
 * sliding view with GONE, which also removes it from layout.
 */
package com.dralatra.mobbles.social;

import android.view.View;
import android.view.animation.Animation;

import com.dralatra.mobbles.ui.AnimationAdapter;

final class SlideOutAnimationListener extends AnimationAdapter {

	final RouletteActivity activity;

	SlideOutAnimationListener(RouletteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		RouletteActivity.revealPrize(activity);
		activity.slidingView.setVisibility(View.GONE);
	}
}
