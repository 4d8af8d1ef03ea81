/*
 * Sends a payment confirmation again when run: it passes the stored activity, handler, pending
 * confirmation and both result actions to PayActivity.confirmPayment. RetryPaymentClickListener
 * creates it and posts it to the handler; the retryListener field keeps a link back to that
 * listener.
 */
package com.dralatra.mobbles.shop;

import android.app.Activity;
import android.os.Handler;

final class RetryPaymentRunnable implements Runnable {
	/* Member Variables */
	final RetryPaymentClickListener retryListener;
	private final Activity activity;
	private final Handler handler;
	private final PendingPaymentConfimation confirmation;
	private final Runnable onSuccess;
	private final Runnable onFailure;

	RetryPaymentRunnable(final RetryPaymentClickListener retryListener, final Activity activity,
			final Handler handler, final PendingPaymentConfimation confirmation,
			final Runnable onSuccess, final Runnable onFailure) {
		super();
		this.retryListener = retryListener;
		this.activity = activity;
		this.handler = handler;
		this.confirmation = confirmation;
		this.onSuccess = onSuccess;
		this.onFailure = onFailure;
	}

	@Override
	public final void run() {
		PayActivity.confirmPayment(activity, handler, confirmation, onSuccess, onFailure);
	}
}
