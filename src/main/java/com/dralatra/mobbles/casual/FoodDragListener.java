/*
 * Drag listener for a food item aimed at the mobble: moves update the drag sprite and a near or
 * far state, and release decides by distance from the drag start whether the food is fed or
 * refused.
 */
package com.dralatra.mobbles.casual;

import android.graphics.Bitmap;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.core.FoodItem;
import com.dralatra.mobbles.ui.Positionable;

final class FoodDragListener implements Positionable {
	final MobbleSceneView outer;
	private final float startX;
	private final float startY;
	private final FoodItem food;

	FoodDragListener(MobbleSceneView outer, float x, float y, FoodItem food)
	{
		this.outer = outer;
		this.startX = x;
		this.startY = y;
		this.food = food;
	}

	@Override
	public final void onPositionChanged(float x, float y)
	{
		this.outer.dragSprite.setPosition(x - this.outer.dragSprite.getScaledWidth() / 2, y - this.outer.dragSprite.getScaledHeight());
		int dist = (int)Math.sqrt(Math.pow(x - this.startX, 2.0D) + Math.pow(y - this.startY, 2.0D));
		// The 150 threshold is in dp-scaled pixels, e.g. 450 px at density 3; the state changes
		// only when it differs.
		if(dist < (int)(150 * MobbleApplication.screenDensity) && this.outer.mobble.mState != 11)
		{
			this.outer.mobble.setState(11);
		} else if(dist >= (int)(150 * MobbleApplication.screenDensity) && this.outer.mobble.mState != 122) {
			this.outer.mobble.setState(122);
		}
	}

	@Override
	public final void onTransformChanged(float x, float y)
	{
		// Interaction is turned off on every release, before the range is checked.
		this.outer.activity.setInteractive(false);
		int dist = (int)Math.sqrt(Math.pow(x - this.startX, 2.0D) + Math.pow(y - this.startY, 2.0D));
		if(dist < (int)(150 * MobbleApplication.screenDensity))
		{
			// In range, the food goes to feedMobble; out of range, state 18 is reverted to 1
			// after 2 s.
			MobbleSceneView.feedMobble(this.outer, this.food);
		} else {
			// Only this out-of-range branch clears the drag sprite, its listener and sleepingFlag.
			this.outer.mobble.setState(18);
			this.outer.handler.postDelayed(new ResetStateRunnable(this), 2000L);
			this.outer.dragSprite.resetTransform();
			this.outer.dragSprite.setImage((Bitmap) null);
			this.outer.dragSprite.positionListener = null;
			this.outer.activity.sleepingFlag = false;
		}
	}
}
