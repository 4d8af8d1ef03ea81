/*
 * Ends the SMS payment screen, returning result code 10 with an empty Intent to the activity that
 * started it.
 */
package com.dralatra.mobbles.shop;

import android.content.Intent;

final class PaymentCancelRunnable implements Runnable {
	/* Member Variables */
	final PayWithSMSActivity activity;

	PaymentCancelRunnable(final PayWithSMSActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		final Intent result = new Intent();
		activity.setResult(10, result);
		activity.finish();
	}
}
