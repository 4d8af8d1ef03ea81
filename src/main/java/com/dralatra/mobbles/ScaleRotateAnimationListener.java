/*
 * Third stage of the intro chain. After the slides end, it hides both slide images. It then plays
 * a set on the third slide image that grows and spins it in, holds it, and shrinks and spins it
 * back out. The set's end listener hands control to the final stage.
 */
package com.dralatra.mobbles;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.dralatra.mobbles.ui.AnimationAdapter;

final class ScaleRotateAnimationListener extends AnimationAdapter {
	final SlideAnimationListener parent;
	private final ImageView rSlide1;
	private final ImageView rSlide2;
	private final ImageView rSlide3;
	private final Runnable rFinishAnim;
	private final ImageView rSlide4;

	ScaleRotateAnimationListener(SlideAnimationListener parent, ImageView slide1, ImageView slide2, ImageView slide3, Runnable finishAnim, ImageView slide4) {
		super();
		this.parent = parent;
		rSlide1 = slide1;
		rSlide2 = slide2;
		rSlide3 = slide3;
		rFinishAnim = finishAnim;
		rSlide4 = slide4;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {

		AnimationSet set;
		Animation anim;

		rSlide1.setVisibility(View.GONE);
		rSlide2.setVisibility(View.GONE);
		set = new AnimationSet(false);
		// Grows from zero to full size about its centre (type 1 is RELATIVE_TO_SELF) in 200 ms,
		// while a 400 ms two-turn spin runs alongside.
		anim = new ScaleAnimation(0.0f,1.0f,0.0f,1.0f,1,0.5f,1,0.5f);
		anim.setDuration(200L);
		anim.setFillAfter(true);
		set.addAnimation(anim);

		anim = new RotateAnimation(0.0f,720.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		anim.setDuration(400L);
		anim.setFillAfter(true);
		set.addAnimation(anim);

		// Both outgoing parts start 1000 ms in. The shrink lasts 600 ms and the reverse spin 400
		// ms, so the set runs for 1600 ms in total.
		anim = new ScaleAnimation(1.0f,0.0f,1.0f,0.0f,1,0.5f,1,0.5f);
		anim.setDuration(600L);
		anim.setStartOffset(1000L);
		anim.setFillAfter(true);
		set.addAnimation(anim);

		anim = new RotateAnimation(0.0f,-720.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		anim.setDuration(400L);
		anim.setStartOffset(1000L);
		anim.setFillAfter(true);
		set.addAnimation(anim);

		// Made visible just before starting; the final stage sets it back to GONE.
		rSlide3.setVisibility(View.VISIBLE);
		rSlide3.startAnimation(set);

		// The final stage receives the finish runnable and the third and fourth images so that it
		// can hide them and restart the chain.
		set.setAnimationListener(new ScaleFinishListener(this,this.rFinishAnim,this.rSlide3,this.rSlide4));
	}
}
