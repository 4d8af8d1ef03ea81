/*
 * Ends the SMS payment screen with result code 11, returning the confirmed amount from
 * confirmation.mobbdolls.getValue() as the "mobbdolls" extra to the activity that started it.
 */
package com.dralatra.mobbles.shop;

import android.content.Intent;

final class PaymentSuccessRunnable implements Runnable {
	/* Member Variables */
	final PayWithSMSActivity activity;
	private final PendingPaymentConfimation confirmation;

	PaymentSuccessRunnable(final PayWithSMSActivity activity,
			final PendingPaymentConfimation confirmation) {
		super();
		this.activity = activity;
		this.confirmation = confirmation;
	}

	@Override
	public final void run() {
		final Intent result = new Intent();
		result.putExtra("mobbdolls", confirmation.mobbdolls.getValue());
		activity.setResult(11, result);
		activity.finish();
	}
}
