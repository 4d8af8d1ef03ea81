/*
 * Keeps the result dialog's title alternating between two texts. Each time a one-second fade cycle
 * ends, it sets the other text and starts a new cycle with itself as the listener, so the loop has
 * no end condition of its own.
 */
package com.dralatra.mobbles.catching;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.TextView;

final class ToggleTextAnimationListener implements Animation.AnimationListener {
	final CatchResultDialog owner;
	private final TextView label;
	private final String[] texts;

	ToggleTextAnimationListener(CatchResultDialog catchResultDialog,
			TextView title2, String[] toToggle) {
		owner = catchResultDialog;
		label = title2;
		texts = toToggle;
	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationEnd(Animation animation) {

		// reset animation before starting the next one
		animation.reset();
		{
			String str = "onAnimationEnd" + " toggle=" + owner.toggle;
		}
		// toggle starts false, so the first end shows texts[1] and the next shows texts[0].
		label.setText(owner.toggle ? texts[0] : texts[1]);

		// Passing false lets each fade keep its own interpolator.
		AnimationSet animSet = new AnimationSet(false);
		Animation animFadeIn = new AlphaAnimation(0, 1);
		animFadeIn.setDuration(500);
		Animation animFadeOut = new AlphaAnimation(1, 0);
		animFadeOut.setDuration(500);
		animFadeOut.setStartOffset(500);

		animSet.addAnimation(animFadeIn);
		animSet.addAnimation(animFadeOut);
		animSet.setAnimationListener(this);
		label.startAnimation(animSet);
		owner.toggle = !owner.toggle;
	}
}
