package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

/**
 * Runs when the round animation ends. It removes the round sprite, clears its image and hands over
 * to roundFinisher.
 */
final class AnimationEndCallback implements TweenCallback {
	
	AnimationEndCallback(final RoundListener roundListener) {
		this.owner = roundListener;
	}

	final RoundListener owner;

	@Override
	public final void onEvent(int type, BaseTween<?> source) {
		this.owner.view.sprites.remove(this.owner.view.roundView);
		this.owner.view.roundImage = null;
		// Posted with a 0 delay, so finish() runs from uiHandler's queue and not inside this tween
		// callback.
		this.owner.view.uiHandler.postDelayed(new DelayedFinishRunnable(this), 0);
		
	}

}
