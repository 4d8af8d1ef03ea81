/*
 * Runs when the egg finishes rising and prepares the glow and particle sprites for their fade-ins:
 * both are centred on the egg, set to alpha 0, and the glow is unhidden.
 */
package com.dralatra.mobbles.casual;

import android.graphics.BitmapFactory;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

import com.dralatra.mobbles.R;

final class IntroPlaceCallback implements TweenCallback {
	final IntroAnimationRunnable outer;

	IntroPlaceCallback(IntroAnimationRunnable outer)
	{
		this.outer = outer;
	}

	@Override
	public final void onEvent(int type, BaseTween<?> source)
	{
		// Centring subtracts half the glow's size from the egg's centre, e.g. egg x 100 and width
		// 200 with glow width 300 gives 100 + 100 - 150 = 50.
		this.outer.outer.eggGlowSprite.setPosition(this.outer.outer.eggSprite.x + this.outer.outer.eggSprite.getScaledWidth() / 2 - this.outer.outer.eggGlowSprite.getScaledWidth() / 2, this.outer.outer.eggSprite.y + this.outer.outer.eggSprite.getScaledHeight() / 2 - this.outer.outer.eggGlowSprite.getScaledHeight() / 2);
		this.outer.outer.eggGlowSprite.setAlpha(0.0F);
		this.outer.outer.eggGlowSprite.hidden = false;
		this.outer.outer.eggParticles.setImage(BitmapFactory.decodeResource(this.outer.outer.context.getResources(), R.drawable.particlefx));
		this.outer.outer.eggParticles.setAlpha(0.0F);
		this.outer.outer.eggParticles.setPosition(this.outer.outer.eggSprite.x + this.outer.outer.eggSprite.getScaledWidth() / 2 - this.outer.outer.eggParticles.getScaledWidth() / 2, this.outer.outer.eggSprite.y + this.outer.outer.eggSprite.getScaledHeight() / 2 - this.outer.outer.eggParticles.getScaledHeight() / 2);
	}
}
