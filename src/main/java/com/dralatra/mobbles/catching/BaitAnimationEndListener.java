/*
 * Animation listener tied to a BaitActivity's slidePanel. Only the end event is handled; the other
 * events fall to AnimationAdapter.
 */
package com.dralatra.mobbles.catching;

import android.view.View;
import android.view.animation.Animation;

import com.dralatra.mobbles.ui.AnimationAdapter;

/**
 * Ends the bait list's slide-out: the panel is hidden once it is out of view, so that the next
 * Back leaves the screen instead of closing the list again.
 */
final class BaitAnimationEndListener extends AnimationAdapter {
	final BaitActivity activity;

	BaitAnimationEndListener(BaitActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Clearing the finished animation first leaves nothing attached to the panel when it is
		// next made visible.
		this.activity.slidePanel.clearAnimation();
		this.activity.slidePanel.setVisibility(View.GONE);
	}
}
