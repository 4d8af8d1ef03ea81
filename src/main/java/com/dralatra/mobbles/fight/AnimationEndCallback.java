package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

/**
 * Runs when the round animation ends. It removes the round sprite, empties its sprite list and
 * hands over to DelayedFinishRunnable.
 */
final class AnimationEndCallback implements TweenCallback {
	
	AnimationEndCallback(final RoundListener roundListener) {
		this.owner = roundListener;
	}

	final RoundListener owner;

	@Override
	public final void onEvent(int type, BaseTween<?> source) {
		this.owner.owner.sprites.remove(this.owner.owner.roundView);
		this.owner.owner.roundView.sprites.clear();
		// Posted with a 0 delay, so the round screen is finished from uiHandler's queue and not
		// inside this tween callback.
		this.owner.owner.uiHandler.postDelayed(new DelayedFinishRunnable(this), 0);
		
	}

}
