/*
 * When the win sound ends, sends true as the activity's service flag, the counterpart of the false
 * that RevealAnimationListener sends before playback.
 */
package com.dralatra.mobbles.social;

import android.media.MediaPlayer;

final class PrizeSoundCompletionListener implements MediaPlayer.OnCompletionListener {

	final RevealAnimationListener owner;

	PrizeSoundCompletionListener(RevealAnimationListener owner) {
		this.owner = owner;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		owner.activity.sendServiceFlag(true);
	}
}
