/*
 * Counts down activity.retryDelay, a number of seconds, shown as hours and zero-padded minutes,
 * and reposts itself every second. At 0 it hides the text and calls updateCatchSettings.
 */
package com.dralatra.mobbles.catching;

import android.view.View;

/** runs every second to update countdown. When it hits 0 it triggers new update. */
final class CountdownTask implements Runnable {
	final MapMobblesActivity activity;

	CountdownTask(MapMobblesActivity activity) { this.activity = activity; }
	
	@Override public final void run() {
		if (this.activity.retryDelay > 0) {
			// For example, 3725 s gives minutes (3725/60)%60 = 2, shown as "02", and hours
			// 3725/3600 = 1, so the text is "1h:02".
			int min = (this.activity.retryDelay / 60) % 60;
			String mins = "0";
			if (min > 9) {
				mins = "" + min;
			} else {
				mins += min;
			}
			int hour = this.activity.retryDelay / 3600;
			this.activity.countdownText.setText(hour + "h:" + mins);
			this.activity.retryDelay--;
			this.activity.uiHandler.postDelayed(this, 1000);
			this.activity.countdownText.setVisibility(View.VISIBLE);
		} else {
			this.activity.countdownText.setVisibility(View.INVISIBLE);
			this.activity.updateCatchSettings();
		}
	}
}
