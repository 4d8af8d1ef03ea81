/*
 * Shows a dialog titled with the given message and a yes button with no listener, packaged as a
 * Runnable so callers can post it.
 */
package com.dralatra.mobbles.shop;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.BaseDialog;

final class MessageDialogRunnable implements Runnable {
	final Shopv3Activity activity;
	private final String message;

	MessageDialogRunnable(final Shopv3Activity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {

		new BaseDialog(activity, (byte) 0).setTitle(message).setPositiveButtonResource(
				R.string.general_yes, null).show();
	}
}
