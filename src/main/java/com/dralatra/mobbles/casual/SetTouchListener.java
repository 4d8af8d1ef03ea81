/*
 * Drag listener for a set item: near the drag start the mobble shows state 16, and a release
 * within 150 px applies the set, plays the drop sounds, sets state 19 with an upward velocity and
 * refreshes the cached size 100 ms later.
 */
package com.dralatra.mobbles.casual;

import android.graphics.Bitmap;

import com.dralatra.mobbles.core.MobbleSet;
import com.dralatra.mobbles.ui.Positionable;

final class SetTouchListener implements Positionable {
	final MobbleSceneView outer;
	private final float startX;
	private final float startY;
	private final MobbleSet set;

	SetTouchListener(MobbleSceneView outer, float x, float y, MobbleSet set)
	{
		this.outer = outer;
		this.startX = x;
		this.startY = y;
		this.set = set;
	}

	@Override
	public final void onPositionChanged(float x, float y)
	{
		// Unlike the other drag listeners, the sprite is centred on the finger, and distances are
		// raw pixels, not density-scaled.
		this.outer.dragSprite.setPosition(x - this.outer.dragSprite.getScaledWidth() / 2, y - this.outer.dragSprite.getScaledHeight() / 2);
		int dist = (int)Math.sqrt(Math.pow(x - this.startX, 2.0D) + Math.pow(y - this.startY, 2.0D));
		if(dist < 150 && this.outer.mobble.mState != 16)
		{
			this.outer.mobble.setState(16);
		} else if(dist >= 150 && this.outer.mobble.mState != 1) {
			this.outer.mobble.setState(1);
		}
	}

	@Override
	public final void onTransformChanged(float x, float y)
	{
		this.outer.dragSprite.resetTransform();
		this.outer.dragSprite.setImage((Bitmap) null);
		this.outer.dragSprite.positionListener = null;
		int dist = (int)Math.sqrt(Math.pow(x - this.startX, 2.0D) + Math.pow(y - this.startY, 2.0D));
		// A drop outside the range only clears the drag sprite; sleepingFlag is reset either way.
		if(dist < 150)
		{
			this.outer.mobble.setMobbleSet(this.set, this.outer.context);
			if(this.outer.soundPool != null)
			{
				this.outer.soundPool.playSound(this.outer.dropSoundId, 0);
			}
			this.outer.playSound(1);
			this.outer.mobble.setState(19);
			this.outer.setVelocity(0.0F, -18.0F);
			this.outer.handler.postDelayed(new RefreshSizeRunnable(this), 100L);
		}
		((MobbleActivity)this.outer.context).sleepingFlag = false;
	}
}
