/*
 * Runs the second half of the social panel transition. Once the home content has slid out, it
 * stops the flashing and shows the social dialog pinned to the bottom over a dimmed background. It
 * then slides the panel up into place.
 */
package com.dralatra.mobbles;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.dralatra.mobbles.ui.AnimationAdapter;

final class DialogSlideInListener extends AnimationAdapter {
	final ShowDialogClickListener parent;
	private final View dialogView;

	DialogSlideInListener(ShowDialogClickListener parent, View view) {
		super();
		this.parent = parent;
		dialogView = view;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {

		WindowManager.LayoutParams lpw;
		TranslateAnimation slideIn;

		HomeActivity2.stopFlashing(this.parent.activity,false);
		this.parent.activity.socialDialog.show();

		lpw = this.parent.activity.socialDialog.getWindow().getAttributes();
		// A dim of 0.8 takes effect only together with the FLAG_DIM_BEHIND flag added below.
		lpw.dimAmount=0.8f;
		lpw.verticalMargin=0.0f;
		lpw.horizontalMargin=0.0f;
		lpw.gravity=Gravity.BOTTOM;
		this.parent.activity.socialDialog.getWindow().setAttributes(lpw);
		this.parent.activity.socialDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		// Type 1 is Animation.RELATIVE_TO_SELF. The panel starts one full height of its own below
		// its place (Y 1.0) and ends in place (Y 0.0), with no horizontal change.
		slideIn = new TranslateAnimation(1,0.0f,1,0.0f,1,1.0f,1,0.0f);
		slideIn.setInterpolator(new DecelerateInterpolator());
		// fillAfter keeps the panel at its final position once the 600 ms decelerating slide ends.
		slideIn.setDuration(600L);
		slideIn.setFillAfter(true);

		dialogView.startAnimation(slideIn);
	}
}
