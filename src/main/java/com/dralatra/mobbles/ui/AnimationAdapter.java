/*
 * Gives empty repeat and start callbacks, so subclasses need only implement onAnimationEnd.
 */
package com.dralatra.mobbles.ui;

import android.view.animation.Animation;

public abstract class AnimationAdapter implements Animation.AnimationListener {

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
