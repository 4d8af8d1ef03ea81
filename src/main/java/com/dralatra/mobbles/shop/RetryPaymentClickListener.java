/*
 * Retry button of the couldn't-confirm dialog: on click it posts a RetryPaymentRunnable to the
 * handler, which calls PayActivity.confirmPayment with the same pending confirmation and the same
 * success and failure actions.
 */
package com.dralatra.mobbles.shop;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

final class RetryPaymentClickListener implements View.OnClickListener {
	/* Member Variables */
	final PaymentResultCallback callback;
	private final Handler handler;
	private final Activity activity;
	private final PendingPaymentConfimation confirmation;
	private final Runnable onSuccess;
	private final Runnable onFailure;

	/**
	 * Retry payment on click.
	 */
	RetryPaymentClickListener(final PaymentResultCallback callback, final Handler handler,
			final Activity activity, final PendingPaymentConfimation confirmation,
			final Runnable onSuccess, final Runnable onFailure) {
		super();
		this.callback = callback;
		this.handler = handler;
		this.activity = activity;
		this.confirmation = confirmation;
		this.onSuccess = onSuccess;
		this.onFailure = onFailure;
	}

	@Override
	public final void onClick(final View v) {
		// Posting runs the new request later on the handler's thread instead of inside the click
		// callback.
		handler.post(new RetryPaymentRunnable(this, activity, handler, confirmation, onSuccess,
				onFailure));
	}
}
