/*
 * Vibrates through the given Vibrator only while the vibration option is on.
 */
package com.dralatra.mobbles.util;

import android.os.Vibrator;

import com.dralatra.mobbles.OptionsSettings;

public final class VibratorHelper {
	private Vibrator vibrator;

	public VibratorHelper(final Vibrator v) {
		this.vibrator = v;
		// Fails at construction so the vibrate methods need no null check.
		if (this.vibrator == null) {
			throw new NullPointerException();
		}
	}

	public final void vibrate(final long milliseconds) {
		if (OptionsSettings.vibrationOn) {
			vibrator.vibrate(milliseconds);
		}
	}

	public final void vibratePattern(long[] pattern, int repeat) {
		if (OptionsSettings.vibrationOn) {
			// The pattern plays once: repeat is not passed on and -1 is used.
			vibrator.vibrate(pattern, -1);
		}
	}
}
