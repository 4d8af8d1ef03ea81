/*
 * Touch listener that splits one press on a view into a short tap, forwarded to the wrapped click
 * listener, and a long hold, which opens the mobble's redownload popup once per press via
 * MobbleActivity.showRedownloadPopup.
 */
package com.dralatra.mobbles.casual;

import android.view.MotionEvent;
import android.view.View;

// Forwards short taps to the click listener and handles long presses
 final class LongPressTouchListener implements View.OnTouchListener {
	final MobbleActivity activity;
	private final View.OnClickListener clickListener;
	private long lastDownTime;
	private boolean longPressFired;

	LongPressTouchListener(MobbleActivity activity, View.OnClickListener clickListener) {
		this.activity = activity;
		this.clickListener = clickListener;
		this.longPressFired = false;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Measured before ACTION_DOWN resets lastDownTime, so it only means something for UP and
		// MOVE; e.g. down at 0 and a move at 2100 ms opens the popup, and the later up at 2500 ms
		// sends no click.
		final long downTime = System.currentTimeMillis() - this.lastDownTime;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.longPressFired = false;
			this.lastDownTime = System.currentTimeMillis();
		}
		else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (downTime < 1000)
				this.clickListener.onClick(v);
		}
		// over than 2s of press
		else if (event.getAction() == MotionEvent.ACTION_MOVE && downTime > 2000 && ! this.longPressFired) {
			MobbleActivity.showRedownloadPopup(this.activity, this.activity.mobble, this.activity.handler3, this.activity.bitmapCache);
			this.longPressFired = true;
		}
		
		return true;
	}
	
}
