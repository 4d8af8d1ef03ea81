/*
 * Paints one snapshot of the time left before a shop item expires into six single-digit views
 * inside the panel. Each run rereads the clock, and run never reposts itself, so the caller must
 * schedule every tick.
 */
package com.dralatra.mobbles.shop;

import android.view.View;
import android.widget.TextView;

import com.dralatra.mobbles.R;

/** updates the counter until the special expires. */
final class CountdownRunnable implements Runnable {

	final Shopv3Activity activity;
	private final View panel;
	private final ShopItem item;

	/**
	 * @param gContext
	 *            calling activity
	 * @param gSSpecialLabel
	 *            parent view
	 * @param item
	 *            item whose expiration is shown
	 */
	CountdownRunnable(final Shopv3Activity gContext, final View gSSpecialLabel,
			final ShopItem item) {
		this.activity = gContext;
		this.panel = gSSpecialLabel;
		this.item = item;
	}

	@Override
	public void run() {
		TextView gHours10 = (TextView) panel.findViewById(R.id.card_countdown_hours_10);
		TextView gHours = (TextView) panel.findViewById(R.id.card_countdown_hours);
		TextView gMin10 = (TextView) panel.findViewById(R.id.card_countdown_minutes_10);
		TextView gMinutes = (TextView) panel.findViewById(R.id.card_countdown_minutes);
		TextView gSec10 = (TextView) panel.findViewById(R.id.card_countdown_seconds_10);
		TextView gSeconds = (TextView) panel.findViewById(R.id.card_countdown_seconds);

		// A nonzero expiration wins; otherwise the discount expiration is the target.
		long expireTime = item.getExpiration() != 0 ? item
				.getExpiration() : item.getDiscountExpiration();

		long delta = expireTime - System.currentTimeMillis();

		String d = "now = " + System.currentTimeMillis();

		// Example: a delta of 3,725,000 ms gives seconds 3725 % 60 = 5, minutes 62 % 60 = 2 and
		// hours 1, shown as 01:02:05.
		int seconds = (int) (delta / 1000) % 60;
		int minutes = (int) (delta / 60000 % 60);
		// Hours are not wrapped at 24, so a two-day wait shows as 48.
		int hours = (int) (delta / 3600000);

		// Values under ten get a 0 in the tens view; otherwise the tens and units digits are
		// split, so 12 becomes 1 and 2.
		if (hours < 10) {
			gHours10.setText("0");
			gHours.setText(hours + "");
		} else {
			gHours10.setText(hours / 10 + "");
			gHours.setText(hours % 10 + "");
		}

		if (minutes < 10) {
			gMin10.setText("0");
			gMinutes.setText(minutes + "");
		} else {
			gMin10.setText(minutes / 10 + "");
			gMinutes.setText(minutes % 10 + "");
		}

		if (seconds < 10) {
			gSec10.setText("0");
			gSeconds.setText(seconds + "");
		} else {
			gSec10.setText(seconds / 10 + "");
			gSeconds.setText(seconds % 10 + "");
		}

	}

}
