/*
 * Restarts the corner image loop: when the animation ends, it posts the given runnable to the home
 * activity's handler. That runnable is the SequenceAnimationTask itself, and it is posted only
 * while the activity is resumed.
 */
package com.dralatra.mobbles;

import android.view.animation.Animation;

import com.dralatra.mobbles.ui.AnimationAdapter;

final class SequenceRepeatListener extends AnimationAdapter {
	final SequenceAnimationTask parent;
	private final Runnable repeatAnimRunnable;

	SequenceRepeatListener(SequenceAnimationTask parent, Runnable repeatAnim) {
		super();
		this.parent = parent;
		repeatAnimRunnable = repeatAnim;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		if(parent.activity.resumed) {
			this.parent.activity.handler.post(this.repeatAnimRunnable);
		}
	}
}
