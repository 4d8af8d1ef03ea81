/*
 * Finishes the shop activity when the dialog it is attached to is cancelled, so backing out of
 * that dialog also leaves the shop.
 */
package com.dralatra.mobbles.shop;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
	/* Member Variables */
	final Shopv3Activity activity;

	FinishOnCancelListener(final Shopv3Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {
		activity.finish();
	}
}
