/*
 * Starts the first stage of a chained intro animation on the home screen: a 500 ms alpha animation
 * on one view. Its end listener begins the slide stage, using the overlay and the four slide
 * images.
 */
package com.dralatra.mobbles;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

final class FadeInAnimationTask implements Runnable {
	final HomeActivity2 activity;
	private final ImageView fadeView;
	private final View overlay;
	private final ImageView rSlide1;
	private final ImageView rSlide2;
	private final ImageView rSlide3;
	private final ImageView rSlide4;

	FadeInAnimationTask(HomeActivity2 activity, ImageView iv1, View iv2, ImageView iv3, ImageView iv4, ImageView iv5, ImageView iv6) {
		super();
		this.activity = activity;
		fadeView = iv1;
		overlay = iv2;
		rSlide1 = iv3;
		rSlide2 = iv4;
		rSlide3 = iv5;
		rSlide4 = iv6;
	}

	public final void run() {
		AlphaAnimation ivanim;

		ivanim = new AlphaAnimation(1.0f,1.0f);
		ivanim.setDuration(500L);
		ivanim.setFillAfter(true);

		// Passes itself as the finish runnable, so when the last stage ends this task is posted
		// again and the whole chain restarts while the activity is resumed.
		ivanim.setAnimationListener(new SlideAnimationListener(this,this.overlay,this.rSlide1,this.rSlide2,this.rSlide3,this,this.rSlide4));

		this.fadeView.startAnimation(ivanim);
	}
}
