/*
 * Creates the activity's looping music player and its drop sound player; neither is started here.
 */
package com.dralatra.mobbles.casual;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.util.SafeMediaPlayer;

final class MusicLoader implements Runnable {
	final MobbleActivity activity;

	MusicLoader(MobbleActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		this.activity.musicPlayer = SafeMediaPlayer.create(this.activity, R.raw.music01);
		this.activity.musicPlayer.setLooping(true);
		this.activity.sfxPlayer = SafeMediaPlayer.create(this.activity, R.raw.fx_drop);
	}
}
