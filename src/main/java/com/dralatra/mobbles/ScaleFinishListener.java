/*
 * Final stage of the intro chain. When the spin-and-shrink set ends, it hides the third and fourth
 * slide images. While the home activity is resumed, it posts the finish runnable at once, and that
 * runnable is FadeInAnimationTask itself.
 */
package com.dralatra.mobbles;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.dralatra.mobbles.ui.AnimationAdapter;

final class ScaleFinishListener extends AnimationAdapter {
	final ScaleRotateAnimationListener parent;
	private final Runnable rFinishAnim;
	private final ImageView rSlide3;
	private final ImageView rSlide4;

	ScaleFinishListener(ScaleRotateAnimationListener parent, Runnable finishAnim, ImageView slide3, ImageView slide4) {
		super();
		this.parent = parent;
		rFinishAnim = finishAnim;
		rSlide3 = slide3;
		rSlide4 = slide4;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Reaches the activity through three parent links: the spin stage, then the slide stage,
		// then the fade task.
		if (parent.parent.parent.activity.resumed) {
			parent.parent.parent.activity.handler.postDelayed(this.rFinishAnim, 0L);
		}
		this.rSlide3.setVisibility(View.GONE);
		this.rSlide4.setVisibility(View.GONE);
	}
}
