/*
 * Drag listener for an exercise item dropped on the mobble. While the finger moves, the drag
 * sprite follows it and the mobble's state shows whether the finger is near the drag start. On
 * release the drag sprite is cleared and the drop distance picks the outcome: the sponge menu, the
 * exercise, a mood notification with a state reverted after a second, or state 18 reverted by
 * ResetState18Runnable.
 */
package com.dralatra.mobbles.casual;

import android.graphics.Bitmap;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.Exercise;
import com.dralatra.mobbles.ui.Positionable;

final class ExerciseTouchListener implements Positionable {
	final MobbleSceneView outer;
	private final float startX;
	private final float startY;
	private final Exercise exercise;

	ExerciseTouchListener(MobbleSceneView outer, float x, float y, Exercise exercise)
	{
		this.outer = outer;
		this.startX = x;
		this.startY = y;
		this.exercise = exercise;
	}

	@Override
	public final void onPositionChanged(float x, float y)
	{
		// The sprite's bottom centre sits under the finger: x minus half its width, y minus its
		// full height.
		this.outer.dragSprite.setPosition(x - this.outer.dragSprite.getScaledWidth() / 2, y - this.outer.dragSprite.getScaledHeight());
		int dist = (int)Math.sqrt(Math.pow(x - this.startX, 2.0D) + Math.pow(y - this.startY, 2.0D));
		// The threshold scales with screen density, e.g. density 1.5 gives 300 px; the state is
		// set only when it differs, so repeated moves on one side don't call setState again.
		if(dist < (int)(200 * MobbleApplication.screenDensity) && this.outer.mobble.mState != 11)
		{
			this.outer.mobble.setState(11);
		} else if(dist >= (int)(200 * MobbleApplication.screenDensity) && this.outer.mobble.mState != 122) {
			this.outer.mobble.setState(122);
		}
	}

	@Override
	public final void onTransformChanged(float x, float y)
	{
		this.outer.dragSprite.resetTransform();
		this.outer.dragSprite.setImage((Bitmap) null);
		this.outer.dragSprite.positionListener = null;
		this.outer.activity.sleepingFlag = false;
		int dist = (int)Math.sqrt(Math.pow(x - this.startX, 2.0D) + Math.pow(y - this.startY, 2.0D));
		// The drop range is 150 dp-scaled pixels, narrower than the 200 used while moving.
		if(dist < (int)(150 * MobbleApplication.screenDensity))
		{
			String setIdsMessage = "exercice.setIds : " + this.exercise.setIds;
			String currentSetMessage = "mMobble.mCurrentSetId : " + this.outer.mobble.mCurrentSetId;
			if(this.exercise.id == -2)
			{
				this.outer.activity.showSpongeMenu();
				this.outer.activity.foodButton.reset();
				this.outer.mobble.setState(1);
			} else {
				// Besides the set match, a raw distance under 150 px is needed, so with density 2
				// a drop between 150 and 300 px falls through to state 1.
				if(this.exercise.setIds.contains(this.outer.mobble.mCurrentSetId) && dist < 150)
				{
					// The checks are tried in order; if none of positive, hungry or tired holds,
					// the mobble's state is left unchanged.
					if(this.outer.mobble.isPositiveStatus())
					{
						this.outer.mobble.startExercise(this.exercise);
					} else if(this.outer.mobble.isHungry())
					{
						new NotificationDialog(this.outer.context, this.outer.handler, this.outer.context.getString(R.string.NOTIFICATION_MOBBLE_ANGRY_ONLOAD_TITLE), this.outer.context.getString(R.string.NOTIFICATION_MOBBLE_ANGRY_ONLOAD_BODY), R.drawable.mood_angry_notif).show();
						this.outer.mobble.setState(13);
						this.outer.handler.postDelayed(new ResetState13Runnable(this), 1000L);
					} else if(this.outer.mobble.isTired())
					{
						new NotificationDialog(this.outer.context, this.outer.handler, this.outer.context.getString(R.string.NOTIFICATION_MOBBLE_STRESSED_ONUSE_TITLE), this.outer.context.getString(R.string.NOTIFICATION_MOBBLE_STRESSED_ONUSE_BODY), R.drawable.mood_stressed_notif).show();
						this.outer.mobble.setState(1013);
						this.outer.handler.postDelayed(new ResetState1013Runnable(this), 1000L);
					}
				} else {
					this.outer.mobble.setState(1);
				}
			}
		} else {
			this.outer.activity.foodButton.reset();
			this.outer.mobble.setState(18);
			this.outer.handler.postDelayed(new ResetState18Runnable(this), 1000L);
		}
	}
}
