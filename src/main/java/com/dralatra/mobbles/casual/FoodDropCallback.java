package com.dralatra.mobbles.casual;

import android.graphics.Bitmap;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

import com.dralatra.mobbles.core.FoodItem;

/**
 * Tween callback for the end of a food drop: clears the drag sprite, starts the meal
 * (Mobble.startEating), then sets state 2, which the meal's stats runner waits for.
 */
final class FoodDropCallback implements TweenCallback {
	final MobbleSceneView outer;
	private final FoodItem food;

	FoodDropCallback(MobbleSceneView outer, FoodItem food)
	{
		this.outer = outer;
		this.food = food;
	}

	@Override
	public final void onEvent(int type, BaseTween<?> source)
	{
		this.outer.dragSprite.resetTransform();
		this.outer.dragSprite.setImage((Bitmap) null);
		this.outer.dragSprite.positionListener = null;
		this.outer.mobble.startEating(this.outer.context, this.food);
		this.outer.mobble.setState(2);
	}
}
