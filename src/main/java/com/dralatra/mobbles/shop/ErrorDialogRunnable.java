/*
 * Shows the couldn't-contact-server error dialog over the SMS payment screen; its OK button
 * finishes that activity through a FinishOnClickListener that holds this runnable.
 */
package com.dralatra.mobbles.shop;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.BaseDialog;

final class ErrorDialogRunnable implements Runnable {
	/* Member Variables */
	final PayWithSMSActivity activity;

	ErrorDialogRunnable(final PayWithSMSActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		new BaseDialog(activity).setTitleResource(R.string.dialog_error_couldnt_contact_server)
				.setPositiveButtonResource(R.string.button_ok, new FinishOnClickListener(this))
				.show();
	}
}
