/*
 * Listens to BaitActivity's fade-out and sets the fade layer GONE when it ends, so the transparent
 * layer no longer takes part in layout or gets touches.
 */
package com.dralatra.mobbles.catching;

import android.view.View;
import android.view.animation.Animation;

import com.dralatra.mobbles.ui.AnimationAdapter;

/** Simply hide the fade layer on anim end. */
final class HideOnAnimationEnd extends AnimationAdapter {
	final BaitActivity activity;

	HideOnAnimationEnd(BaitActivity activity) { this.activity = activity; }

	@Override public final void onAnimationEnd(Animation animation) {
		this.activity.fadeLayer.setVisibility(View.GONE);
	}
}
