/*
 * Runs on the UI thread to show a temperature and a weather icon in the activity's weather panel.
 * A temperature of 0 or an icon of 0 hides the panel. Otherwise the panel shows, sliding in from
 * its lower-right corner over 500 ms only when it was not already visible.
 */
package com.dralatra.mobbles.catching;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** update the ui with new temperature info. */
final class TemperatureUpdateTask implements Runnable {
	final MapMobblesActivity activity;
	private final int temperature;
	private final int iconRes;

	TemperatureUpdateTask(MapMobblesActivity activity, final int temperature, final int iconRes) {
		this.activity = activity;
		this.temperature = temperature;
		this.iconRes = iconRes;
	}

	@Override public final void run() {
		String temperatureDesc = "" + this.temperature;
		// Zero counts as no reading and leaves the text unchanged, while 21 becomes "21°C".
		if (this.temperature != 0) {
			temperatureDesc += "°C";
			this.activity.temperatureText.setText(temperatureDesc);
		}
		this.activity.weatherIcon.setImageResource(this.iconRes);
		if (this.temperature == 0 || this.iconRes == 0) {
			this.activity.weatherPanel.setVisibility(View.GONE);
		} else {
			Animation slideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF,
					0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
			slideAnim.setDuration(500);
			// Checked before the visibility is set, so the slide plays only when the panel appears
			// and not on every update.
			if (this.activity.weatherPanel.getVisibility() != View.VISIBLE) {
				this.activity.weatherPanel.startAnimation(slideAnim);
			}
			this.activity.weatherPanel.setVisibility(View.VISIBLE);
		}
	}
}
