package com.dralatra.mobbles.fight;

import com.dralatra.mobbles.ui.Sprite;

/**
 * Tween helpers for sprites.
 */
public final class FadeTweens {

	/**
	 * Pulses the sprite's alpha between 0 and 255.
	 */
	public static void pulseAlpha(Sprite sprite, aurelienribon.tweenengine.l runTween, int duration) {
		aurelienribon.tweenengine.i
				.a(new aurelienribon.tweenengine.a_2[] {
						aurelienribon.tweenengine.d.a(sprite, 4, duration, aurelienribon.tweenengine.a.m.a).a(0F)
								.d(),
						aurelienribon.tweenengine.d.a(sprite, 4, duration, aurelienribon.tweenengine.a.m.a).a(255F)
								.d() }).b(-1, 0).a(runTween);
	}
}
