/*
 * Writes three precomputed countdown values into six TextViews, two per value, as a tens digit and
 * a ones digit. It only formats and sets text, and its constructor values are final, so showing
 * new values takes a new instance.
 */
package com.dralatra.mobbles.shop;

import android.widget.TextView;

final class CountdownDigitsUpdater implements Runnable {
	final ItemDetailDialog item;

	private final int hoursTens;
	private final TextView hoursTensView;
	private final TextView hoursOnesView;
	private final int minutes;
	private final TextView minutesTensView;
	private final TextView minutesOnesView;
	private final int seconds;
	private final TextView secondsTensView;
	private final TextView secondsOnesView;

	CountdownDigitsUpdater(ItemDetailDialog item, int hoursTens,
			TextView hoursTensView, TextView hoursOnesView, int minutes,
			TextView minutesTensView, TextView minutesOnesView, int seconds,
			TextView secondsTensView, TextView secondsOnesView) {
		this.item = item;
		this.hoursTens = hoursTens;
		this.hoursTensView = hoursTensView;
		this.hoursOnesView = hoursOnesView;
		this.minutes = minutes;
		this.minutesTensView = minutesTensView;
		this.minutesOnesView = minutesOnesView;
		this.seconds = seconds;
		this.secondsTensView = secondsTensView;
		this.secondsOnesView = secondsOnesView;
	}

	@Override
	public void run() {
		// Values below 10 get a leading "0", so 7 shows as 0 and 7, while 42 splits into 4 and 2.
		// A value of 100 or more puts several digits in the tens view, so 123 shows 12 and 3.
		if (hoursTens < 10) {
			hoursTensView.setText("0");
			hoursOnesView.setText(hoursTens + "");
		} else {
			hoursTensView.setText(hoursTens / 10 + "");
			hoursOnesView.setText(hoursTens % 10 + "");
		}

		if (minutes < 10) {
			minutesTensView.setText("0");
			minutesOnesView.setText(minutes + "");
		} else {
			minutesTensView.setText(minutes / 10 + "");
			minutesOnesView.setText(minutes % 10 + "");
		}

		if (seconds < 10) {
			secondsTensView.setText("0");
			secondsOnesView.setText(seconds + "");
		} else {
			secondsTensView.setText(seconds / 10 + "");
			secondsOnesView.setText(seconds % 10 + "");
		}
	}
}
