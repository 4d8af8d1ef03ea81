package com.dralatra.mobbles.ui;

import android.view.animation.AlphaAnimation;

/**
 * A simple fade-out animation.
 * 
 */
public final class FadeOutAnimation extends AlphaAnimation {

	/**
	 * Animation to transform an image from opaque (visible) to transparent.
	 * 
	 * @param duration
	 */
	public FadeOutAnimation(long duration) {
		super(1f, 0f);
		this.setDuration(duration);
		// Keeps the final alpha, so the view stays transparent after the end.
		this.setFillAfter(true);
	}

}
