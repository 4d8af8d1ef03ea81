/*
 * Second stage of the intro chain. When the opening alpha animation ends, it sweeps the first
 * slide image left to right across the overlay's width. It then sweeps the second image right to
 * left, and hands off to the spin stage when that sweep ends.
 */
package com.dralatra.mobbles;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.dralatra.mobbles.ui.AnimationAdapter;

final class SlideAnimationListener extends AnimationAdapter {
	final FadeInAnimationTask parent;
	private final View overlay;
	private final ImageView rSlide1;
	private final ImageView rSlide2;
	private final ImageView rSlide3;
	private final ImageView rSlide4;
	private final Runnable rFinishAnim;

	SlideAnimationListener(FadeInAnimationTask parent, View overlay, ImageView slide1, ImageView slide2, ImageView slide3, Runnable finishAnim, ImageView slide4) {
		super();
		this.parent = parent;
		this.overlay = overlay;
		rSlide1 = slide1;
		rSlide2 = slide2;
		rSlide3 = slide3;
		rFinishAnim = finishAnim;
		rSlide4 = slide4;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {

		int dispWidth;
		TranslateAnimation slideAnim1;
		TranslateAnimation slideAnim2;

		// The overlay width sets the sweep distance; for example, a width of 480 moves the first
		// image from -480 to 480 px over 2 s.
		dispWidth = this.overlay.getWidth();
		slideAnim1 = new TranslateAnimation(-dispWidth,dispWidth,0.0f,0.0f);
		slideAnim1.setDuration(2000L);
		slideAnim1.setFillAfter(true);

		slideAnim2 = new TranslateAnimation(dispWidth,-dispWidth,0.0f,0.0f);
		slideAnim2.setDuration(2000L);
		// The second sweep waits 2000 ms, so it starts as the first ends, and its listener fires
		// about 4 s after this method runs.
		slideAnim2.setStartOffset(2000L);
		// Only the second sweep carries a listener, because it is the one that ends last.
		slideAnim2.setAnimationListener(new ScaleRotateAnimationListener(this,this.rSlide1,this.rSlide2,this.rSlide3,this.rFinishAnim,this.rSlide4));

		rSlide1.setVisibility(View.VISIBLE);
		rSlide2.setVisibility(View.VISIBLE);
		rSlide1.startAnimation(slideAnim1);
		rSlide2.startAnimation(slideAnim2);
	}
}
