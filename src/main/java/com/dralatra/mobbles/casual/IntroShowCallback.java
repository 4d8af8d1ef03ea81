/*
 * Fires when the light overlay reaches full alpha: while the overlay is opaque, the egg, glow,
 * particles and dark overlay are hidden, and the mobble is shown, placed, given state 5, pushed
 * with velocity (0, -30) and accompanied by a 1 s vibration.
 */
package com.dralatra.mobbles.casual;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

final class IntroShowCallback implements TweenCallback {
	final IntroAnimationRunnable outer;

	IntroShowCallback(IntroAnimationRunnable outer)
	{
		this.outer = outer;
	}

	@Override
	public final void onEvent(int type, BaseTween<?> source)
	{
		this.outer.outer.eggParticles.hidden = true;
		this.outer.outer.eggSprite.hidden = true;
		this.outer.outer.eggGlowSprite.hidden = true;
		this.outer.outer.darkOverlay.hidden = true;
		this.outer.outer.mobbleSprite.hidden = false;
		this.outer.outer.mobble.setState(5);
		this.outer.outer.mobbleSprite.setPosition(this.outer.outer.surfaceWidth / 2 - 170, this.outer.outer.surfaceHeight / 2 - this.outer.outer.mobbleSprite.getScaledHeight() / 2 + this.outer.outer.groundOffset);
		this.outer.outer.setVelocity(0.0F, -30.0F);
		this.outer.outer.vibrator.vibrate(1000L);
	}
}
