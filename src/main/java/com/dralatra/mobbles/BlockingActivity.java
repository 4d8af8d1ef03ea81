/*
 * Shows a plain text screen saying how long is left. It reads the remaining time in milliseconds
 * from the "timeLeft" extra and formats it into the blocking string.
 */
package com.dralatra.mobbles;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

public class BlockingActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		TextView tv = new TextView(this);
		tv.setPadding(20, 20, 20, 20);
		Intent intent = getIntent();
		// A missing extra gives 0 and shows "0h 0m 0s". For 3725000 ms, seconds are 3725 % 60 = 5,
		// minutes are 62.08 % 60 = 2 and hours are 1, giving "1h 2m 5s". Whole days are dropped by
		// % 24.
		int t = (int) intent.getLongExtra("timeLeft", 0);
		int sec = ((int) (t / 1000f)) % 60;
		int min = (int) (t / 60000f % 60f);
		int hr = (int) (t / (1000f * 60f * 60f) % 24f);
		String timeString = hr + "h " + min + "m " + sec + "s";
		tv.setText(String.format(getString(R.string.blocking), timeString));
		setContentView(tv);
	}
}
