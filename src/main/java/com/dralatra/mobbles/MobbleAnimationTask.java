/*
 * Animates a random mobble peeking onto the home screen. It picks one mobble from the
 * application's list and loads its egg or posing bitmap. It then runs a set that tilts the image
 * view, slides it up from below, holds it and slides it back out. The listener swaps in the loaded
 * bitmap after the set ends and posts this task again. As a result, the bitmap loaded on one run
 * is displayed during the next run's animation.
 */
package com.dralatra.mobbles;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.dralatra.mobbles.core.Mobble;

import java.util.ArrayList;

final class MobbleAnimationTask implements Runnable {
	final HomeActivity2 activity;
	private final ArrayList mobbles;
	private final ImageView rMobbleImageView;

	MobbleAnimationTask(HomeActivity2 activity, ArrayList list, ImageView iv) {
		super();
		this.activity = activity;
		mobbles = list;
		rMobbleImageView = iv;
	}

	public final void run() {

		int maxMobbles;
		ArrayList mobbles;
		Bitmap nextImage;
		Mobble m;
		int kind;
		AnimationSet set;
		int startTop;
		double shouldThumbnail;
		Animation firstSlide;
		TranslateAnimation secondSlide;

		// Uses the application's current list; the list given to the constructor only feeds
		// getDownloadedSetId.
		mobbles = MobbleApplication.getInstance().getMobbles();
		maxMobbles = mobbles.size();
		// An empty list starts no animation and no listener, so the loop stops until something
		// posts this task again.
		if(maxMobbles > 0) {
			m = (Mobble)mobbles.get((int)(Math.random()*maxMobbles));


			// Mobbles in state 12 show their egg image scaled by screen density; all others show a
			// posing bitmap.
			if(m.isInAnyState(new int[]{12})) {
				nextImage = this.activity.appComponent.getScaledBitmap("egg_" + m.mEggId, MobbleApplication.screenDensity);
			} else {
				kind = m.mKindId;
				int posX = HomeActivity2.getDownloadedSetId(kind, this.mobbles);
				// A non-zero set id is kept only about 30% of the time; otherwise posX falls back
				// to 0.
				if(posX != 0 && Math.random() > 0.3f) {
					posX = 0;
				}
				nextImage = this.activity.appComponent.getScaledBitmap(Mobble.buildPosingKey(kind,9,0,posX),-1337.0f);
			}

			startTop = 0;
			int startLeft = 0;
			// About 30% of runs tilt by 25 degrees and enter from the left, about 30% tilt by -25
			// degrees from the right, and the rest rise straight up. For example, at density 2.0
			// the first case gives startLeft -100 px.
			shouldThumbnail = Math.random();
			if(shouldThumbnail < 0.3f) {
				startLeft = -(int) (50*MobbleApplication.screenDensity);
				startTop = 25;
			} else if(shouldThumbnail < 0.6) {
				startLeft = (int) (50*MobbleApplication.screenDensity);
				startTop = -25;
			}
			set = new AnimationSet(false);
			// A zero-length rotation about the view centre applies the tilt at once.
			firstSlide = new RotateAnimation(0.0F, (float)startTop, 1, 0.5F, 1, 0.5F);
			firstSlide.setDuration(0L);
			set.addAnimation(firstSlide);
			// Slides in from startLeft and 120 dp below to the resting place over 250 to 650 ms.
			firstSlide = new TranslateAnimation(startLeft,0.0f, (int) (120*MobbleApplication.screenDensity),0.0f);
			firstSlide.setDuration((int) (250+(Math.random()*400)));
			set.addAnimation(firstSlide);
			secondSlide = new TranslateAnimation(0.0f,startLeft,0.0f, (int) (120*MobbleApplication.screenDensity));
			secondSlide.setDuration((int) (250+(Math.random()*400)));
			// The exit starts 1.5 to 3 s after the set begins; because the entrance lasts at most
			// 650 ms, the image rests for at least 850 ms.
			secondSlide.setStartOffset((int) (1500+(Math.random()*1500)));
			set.addAnimation(secondSlide);
			set.setFillAfter(true);
			// Passes itself as the runnable to repeat, so the listener can restart the cycle.
			set.setAnimationListener(new MobbleImageListener(this,this.rMobbleImageView,nextImage,this));
			this.rMobbleImageView.startAnimation(set);
		}
	}
}
