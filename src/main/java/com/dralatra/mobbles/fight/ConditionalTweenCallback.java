/*
 * When its tween ends, slides out the opponent sprite if forward is true, or else the player
 * sprite, passing a TurnStartCallback that carries this callback and the same flag.
 */
package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

final class ConditionalTweenCallback implements TweenCallback {
	final FightView host;
	private final boolean forward;

	ConditionalTweenCallback(final FightView fightView, final boolean forward) {
		this.host = fightView;
		this.forward = forward;
	}

	@Override
	public final void onEvent(int type, BaseTween<?> source) {
		this.host.slideOut(this.forward ? this.host.opponentSprite : this.host.playerSprite, new TurnStartCallback(
				this, this.forward));
	}
}
