/*
 * Tween callback for the end of a crystal pickup animation: it resets the picked sprite's
 * transform and empties its slot in the scene's cristalSprites array, so that slot no longer holds
 * the sprite.
 */
package com.dralatra.mobbles.casual;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

import com.dralatra.mobbles.ui.Sprite;

final class CrystalPickupCallback implements TweenCallback {
	final MobbleSceneView outer;
	private final Sprite pickupView;
	private final int index;

	CrystalPickupCallback(MobbleSceneView outer, Sprite pickupView, int index)
	{
		this.outer = outer;
		this.pickupView = pickupView;
		this.index = index;
	}

	@Override
	public final void onEvent(int type, BaseTween<?> source)
	{
		String message = "Pickup cristal finish at " + System.currentTimeMillis();
		this.pickupView.resetTransform();
		this.outer.cristalSprites[this.index] = null;
	}
}
