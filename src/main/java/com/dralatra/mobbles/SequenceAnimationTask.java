/*
 * Animates the home corner image through four 500 ms translation legs that start one second apart,
 * tracing a tx by ty rectangle. A listener on the last leg posts this task again while the
 * activity is resumed.
 */
package com.dralatra.mobbles;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

final class SequenceAnimationTask implements Runnable {
	final HomeActivity2 activity;
	private int step;
	private int[] offsetA;
	private int[] offsetB;

	SequenceAnimationTask(HomeActivity2 activity) {
		super();
		this.activity = activity;
		step = 0;

		offsetA = new int[4];
		offsetA[0] = (int) (10 * MobbleApplication.screenDensity);
		offsetA[2] = -(int) (10 * MobbleApplication.screenDensity);

		offsetB = new int[4];
		offsetB[1] = (int) (10 * MobbleApplication.screenDensity);
		offsetB[3] = (int) (10 * MobbleApplication.screenDensity);
	}

	public final void run() {
		AnimationSet set;
		int tx;
		int ty;
		Animation anim;

		++this.step;

		set = new AnimationSet(false);

		// Example at density 2.0: tx = 20 px and ty = 14 px.
		tx = (int) (10.0f*MobbleApplication.screenDensity);
		ty = (int) (7.0f*MobbleApplication.screenDensity);
		// Legs are given as absolute offsets: (0,0)→(tx,0), (tx,0)→(tx,ty), (tx,ty)→(0,ty), then
		// (0,ty)→(0,0).
		anim = new TranslateAnimation(0.0f,tx,0.0f,0.0f);
		anim.setDuration(500L);
		anim.setStartOffset(0L);
		anim.setFillAfter(true);
		set.addAnimation(anim);
		anim = new TranslateAnimation(tx,tx,0.0f,ty);
		anim.setDuration(500L);
		anim.setStartOffset(1000L);
		anim.setFillAfter(true);
		set.addAnimation(anim);
		anim = new TranslateAnimation(tx,0.0f,ty,ty);
		anim.setDuration(500L);
		anim.setStartOffset(2000L);
		anim.setFillAfter(true);
		set.addAnimation(anim);
		anim = new TranslateAnimation(0.0f,0.0f,ty,0.0f);
		anim.setDuration(500L);
		anim.setStartOffset(3000L);
		anim.setFillAfter(true);
		set.addAnimation(anim);

		// The repeat listener sits on the last leg, which starts 3000 ms in and ends at 3500 ms.
		anim.setAnimationListener(new SequenceRepeatListener(this,this));

		this.activity.cornerImage.startAnimation(set);
	}
}
