/*
 * Ends one peek cycle: it hides the image view and swaps in the bitmap chosen for the next cycle.
 * While the home activity is resumed, it then posts the animation task again after 200 ms.
 */
package com.dralatra.mobbles;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.dralatra.mobbles.ui.AnimationAdapter;

final class MobbleImageListener extends AnimationAdapter {
	final MobbleAnimationTask parent;
	private final ImageView rMobbleImageView;
	private final Bitmap nextImage;
	private final Runnable rNewAnimRunnable;

	MobbleImageListener(MobbleAnimationTask parent, ImageView imageView, Bitmap bm, Runnable newAnim) {
		super();
		this.parent = parent;
		rMobbleImageView = imageView;
		nextImage = bm;
		rNewAnimRunnable = newAnim;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		this.rMobbleImageView.setVisibility(View.INVISIBLE);
		this.rMobbleImageView.setImageBitmap(this.nextImage);
		// When the activity is not resumed nothing is posted, so the loop stops until the task is
		// posted from elsewhere.
		if(parent.activity.resumed) {
			this.parent.activity.handler.postDelayed(this.rNewAnimRunnable, 200L);
		}
	}
}
