/*
 * Sponge scratch listener on the drag sprite. Moves over the mobble set state 15 and loop the
 * scratch sound, and moves off it return to state 1 and pause the sound. Direction flips of more
 * than 25 px count as strokes, which vibrate, release hearts and, at the twentieth, finish
 * cleaning. Release stops the sound and clears the drag sprite, and inputLocked, cleared by
 * ResetBlockRunnable, ignores moves for 800 ms after completion.
 */
package com.dralatra.mobbles.casual;

import android.graphics.Bitmap;
import android.view.View;

import com.dralatra.mobbles.Tuto;
import com.dralatra.mobbles.ui.Positionable;

final class ScratchTouchListener implements Positionable {
	final MobbleSceneView outer;
	private boolean scratched;
	/**
	 * Counts strokes for this listener alone, unlike the scene's shared scrubCount.
	 */
	private int scratchCount;

	ScratchTouchListener(MobbleSceneView outer)
	{
		this.outer = outer;
		this.scratched = false;
		this.scratchCount = 0;
	}

	@Override
	public final void onTransformChanged(float x, float y)
	{
		this.outer.activity.sleepingFlag = false;
		this.outer.dragSprite.resetTransform();
		this.outer.dragSprite.setImage((Bitmap) null);
		this.outer.dragSprite.positionListener = null;
		if(this.outer.scratchPlaying)
		{
			if(this.outer.soundPool != null)
			{
				this.outer.soundPool.pause(this.outer.scratchStreamId);
			}
			this.outer.scratchPlaying = false;
		}
		MobbleSceneView.clearNeedsCleaning(this.outer, false);
		// Under 10 strokes the release shows hearts if cleaning was needed and resets the state; a
		// finished clean at 20 skips both.
		if(this.scratchCount < 10)
		{
			if(this.outer.needsCleaning)
			{
				this.outer.showHearts();
			}
			this.outer.mobble.setState(1);
		}
	}

	@Override
	public final void onPositionChanged(float x, float y)
	{
		if(this.outer.inputLocked)
		{
			return;
		}
		if(this.outer.mobbleSprite.containsPoint(x, y))
		{
			this.scratched = true;
			if(this.outer.mobble.mState != 15)
			{
				this.outer.mobble.setState(15);
				if(!Tuto.showedScratchSponge.value)
				{
					this.outer.activity.cristalImage.setVisibility(View.VISIBLE);
				}
			}
			if(!this.outer.scratchPlaying && this.outer.soundPool != null)
			{
				// A stream id of 0 means no stream has been started yet, so one is played; after
				// that the same stream is resumed.
				if(this.outer.scratchStreamId == 0)
				{
					this.outer.scratchStreamId = this.outer.soundPool.playSound(this.outer.scratchSoundId, -1);
				} else {
					this.outer.soundPool.resume(this.outer.scratchStreamId);
				}
				this.outer.scratchPlaying = true;
			}
		} else {
			if(this.outer.mobble.mState != 1)
			{
				this.outer.mobble.setState(1);
			}
			if(this.outer.scratchPlaying && this.outer.soundPool != null)
			{
				this.outer.soundPool.pause(this.outer.scratchStreamId);
				this.outer.scratchPlaying = false;
			}
		}
		this.outer.dragSprite.setPosition(x - this.outer.dragSprite.getScaledWidth() / 2, y - this.outer.dragSprite.getScaledHeight());
		float dy = y - this.outer.lastTouchY;
		float dx = x - this.outer.lastTouchX;
		// A stroke counts each time the movement direction flips
		if(dy > 25.0F || dx > 25.0F)
		{
			this.outer.lastTouchY = y;
			this.outer.lastTouchX = x;
			if(this.outer.lastSwipeNegative)
			{
				MobbleSceneView scene = this.outer;
				scene.scrubCount = (1 + scene.scrubCount);
				this.outer.vibrator.vibrate(10L);
				this.scratchCount += 1;
			}
			this.outer.lastSwipeNegative = false;
		} else if(dy < -25.0F || dx < -25.0F) {
			this.outer.lastTouchY = y;
			this.outer.lastTouchX = x;
			if(!this.outer.lastSwipeNegative)
			{
				MobbleSceneView scene = this.outer;
				scene.scrubCount = (1 + scene.scrubCount);
				this.outer.vibrator.vibrate(10L);
				this.scratchCount += 1;
			}
			this.outer.lastSwipeNegative = true;
		}
		// With scrubCount at 1, a flip raises it to 2, which releases the first remaining heart
		// and resets the count to 1, so one heart goes per stroke.
		if(this.outer.scrubCount % 2 == 0)
		{
			for(int i = 0;i < this.outer.heartSprites.length;i++)
			{
				if(this.outer.heartSprites[i] != null)
				{
					try {
						this.outer.heartSprites[i].invokeCallback(this.outer.tweenManager);
						this.outer.heartSprites[i] = null;
					} catch(Exception e)
					{
						e.printStackTrace();
					}
					break;
				}
			}
			this.outer.scrubCount = 1;
		}
		// scratchCount grows by one per stroke, so it equals 20 exactly on the twentieth;
		// onTransformChanged then ends the drag.
		if(this.scratchCount == 20)
		{
			this.outer.inputLocked = true;
			if(this.outer.cristalSoundId != 0 && this.outer.soundPool != null)
			{
				this.outer.soundPool.playSound(this.outer.cristalSoundId, 0);
			}
			this.outer.activity.finishCleaning(this.outer.needsCleaning);
			onTransformChanged(x, y);
			this.outer.handler.postDelayed(new ResetBlockRunnable(this), 800L);
		}
	}
}
