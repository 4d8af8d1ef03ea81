/*
 * Handles the dismiss button of the payment-failed dialog: it forgets the stored pending payment
 * for the activity, then runs the caller's cancel action if one was given.
 */
package com.dralatra.mobbles.shop;

import android.app.Activity;
import android.view.View;

final class DismissPaymentClickListener implements View.OnClickListener {
	/* Member Variables */
	final PaymentResultCallback callback;
	private final Activity activity;
	private final Runnable onCancel;

	/**
	 * Discard the pending payment on click.
	 */
	DismissPaymentClickListener(final PaymentResultCallback callback, final Activity activity,
			final Runnable onCancel) {
		super();
		this.callback = callback;
		this.activity = activity;
		this.onCancel = onCancel;
	}

	@Override
	public final void onClick(final View v) {
		PendingPaymentConfimation.clear(activity);
		// A null onCancel means nothing runs after the pending payment is cleared.
		if (onCancel != null) {
			onCancel.run();
		}
	}
}
