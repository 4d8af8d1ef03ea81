/*
 * Closes the SMS payment screen when the server-error dialog's OK button is pressed, reaching the
 * activity through the ErrorDialogRunnable that showed it.
 */
package com.dralatra.mobbles.shop;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {
	/* Member Variables */
	final ErrorDialogRunnable dialogRunnable;

	FinishOnClickListener(final ErrorDialogRunnable dialogRunnable) {
		super();
		this.dialogRunnable = dialogRunnable;
	}

	@Override
	public final void onClick(final View v) {
		dialogRunnable.activity.finish();
	}
}
