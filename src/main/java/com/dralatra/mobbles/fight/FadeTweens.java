/*
 * Sets up an endless tween loop on a sprite with the Universal Tween Engine; the loop only
 * advances while the given TweenManager is being updated.
 */
package com.dralatra.mobbles.fight;

import com.dralatra.mobbles.ui.Sprite;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;

/**
 * Tween helpers for sprites.
 */
public final class FadeTweens {

	/**
	 * Pulses the sprite's alpha between 0 and 255.
	 */
	public static void pulseAlpha(Sprite sprite, TweenManager runTween, int duration) {
		// Each half lasts duration, so one full pulse takes twice that; repeat(-1, 0) restarts the
		// two-step sequence forever with no pause.
		Timeline.createSequence()
						.push(Tween.to(sprite, 4, duration).ease(Linear.INOUT).target(0F))
						.push(Tween.to(sprite, 4, duration).ease(Linear.INOUT).target(255F)).repeat(-1, 0).start(runTween);
	}
}
