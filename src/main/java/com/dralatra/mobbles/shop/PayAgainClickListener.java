/*
 * Retry button of the couldn't-confirm-with dialog: on click it sends the same pending
 * confirmation to PayActivity.confirmPayment again, with the same handler and the same success and
 * failure actions, so a retry repeats the original confirmation exactly.
 */
package com.dralatra.mobbles.shop;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

final class PayAgainClickListener implements View.OnClickListener {
	/* Member Variables */
	final PaymentResultCallback callback;
	private final Activity activity;
	private final Handler handler;
	private final PendingPaymentConfimation confirmation;
	private final Runnable onSuccess;
	private final Runnable onFailure;

	/**
	 * Try purchase again on click.
	 */
	PayAgainClickListener(final PaymentResultCallback callback, final Activity activity,
			final Handler handler, final PendingPaymentConfimation confirmation,
			final Runnable onSuccess, final Runnable onFailure) {
		super();
		this.callback = callback;
		this.activity = activity;
		this.handler = handler;
		this.confirmation = confirmation;
		this.onSuccess = onSuccess;
		this.onFailure = onFailure;
	}

	@Override
	public final void onClick(final View v) {
		// Calls confirmPayment directly inside the click, unlike RetryPaymentClickListener, which
		// posts the call through the handler.
		PayActivity.confirmPayment(activity, handler, confirmation, onSuccess, onFailure);
	}
}
