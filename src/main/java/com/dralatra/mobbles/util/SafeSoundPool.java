package com.dralatra.mobbles.util;

import android.media.SoundPool;

import com.dralatra.mobbles.OptionsSettings;

public final class SafeSoundPool extends SoundPool {

	/**
	 * Ignores the requested stream limits: always 32 streams on stream type 3.
	 */
	public SafeSoundPool(final int maxStreams, final int streamType,
			final int srcQuality) {
		super(32, 3, srcQuality);
	}

	/**
	 * Plays at full volume, priority 1 and normal rate. With sound effects off it returns 0, the
	 * same value play returns on failure.
	 */
	public final int playSound(final int soundID, final int loop) {
		if (OptionsSettings.fxOn) {
			return super.play(soundID, 1f, 1f, 1, loop, 1f);
		}
		return 0;
	}

}
