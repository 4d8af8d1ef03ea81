/*
 * When the prize reveal animation ends, the action button becomes clickable and fully opaque
 * again, and the win sound plays. The activity's service flag is set to false before playback, and
 * PrizeSoundCompletionListener sets it back to true when playback ends.
 */
package com.dralatra.mobbles.social;

import android.view.animation.Animation;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.AnimationAdapter;
import com.dralatra.mobbles.util.SafeMediaPlayer;
import com.dralatra.mobbles.util.ViewHelper;

final class RevealAnimationListener extends AnimationAdapter {

	final RouletteActivity activity;

	RevealAnimationListener(RouletteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		activity.actionButton.setClickable(true);
		ViewHelper.setAlphaCompat(activity.actionButton, 1f);

		final SafeMediaPlayer winSound = SafeMediaPlayer.create(activity,
				R.raw.win);
		activity.sendServiceFlag(false);
		winSound.start();
		winSound.setOnCompletionListener(new PrizeSoundCompletionListener(
				this));
	}
}
