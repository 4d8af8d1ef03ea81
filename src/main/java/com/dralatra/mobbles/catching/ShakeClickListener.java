/*
 * Shakes the locked mobble image when it is tapped.
 */
package com.dralatra.mobbles.catching;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

final class ShakeClickListener implements View.OnClickListener {
	final CatchResultDialog owner;

	ShakeClickListener(CatchResultDialog catchResultDialog) {
		owner = catchResultDialog;
	}

	@Override
	public final void onClick(View v) {
		// Each run moves the image 5 px right over 100 ms and restarts from 0; 5 repeats make six
		// runs, about 600 ms of jitter.
		TranslateAnimation shake = new TranslateAnimation(0, 5, 0, 0);
		shake.setDuration(100);
		shake.setRepeatMode(Animation.RESTART);
		shake.setRepeatCount(5);
		owner.mobbleImage.startAnimation(shake);
	}
}
