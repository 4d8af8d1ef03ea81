/*
 * Completion listener that releases the finished MediaPlayer, freeing its resources once the intro
 * sound has played.
 */
package com.dralatra.mobbles.casual;

import android.media.MediaPlayer;

final class ReleasePlayerListener implements MediaPlayer.OnCompletionListener {
	final IntroAnimationRunnable outer;

	ReleasePlayerListener(IntroAnimationRunnable outer)
	{
		this.outer = outer;
	}

	@Override
	public final void onCompletion(MediaPlayer player)
	{
		player.release();
	}
}
