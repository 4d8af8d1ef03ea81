package com.dralatra.mobbles.ui;

import android.view.animation.AlphaAnimation;

/**
 * A simple fade-in animation.
 * 
 */
public final class FadeInAnimation extends AlphaAnimation {

	/**
	 * Animation to transform an image from transparent to opaque over a period
	 * of duration.
	 * 
	 * @param duration
	 */
	public FadeInAnimation(long duration) {
		super(0f, 1f);
		this.setDuration(duration);
		// Keeps the final alpha after the animation ends, so the view stays opaque.
		this.setFillAfter(true);
	}

}
