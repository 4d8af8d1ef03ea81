/*
 * Runs on the UI thread when the fight-request reply reports failure. It closes the loading dialog
 * and shows a network-error dialog whose OK button finishes the responding activity through
 * ErrorDismissListener.
 */
package com.dralatra.mobbles.fight;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.ui.MessageDialog;

final class ErrorDialogTask implements Runnable {
	final FightRequestsCallback callback;
	private final MessageDialog loadingDialog;

	ErrorDialogTask(final FightRequestsCallback callback, final MessageDialog loadingDialog) {
		this.callback = callback;
		this.loadingDialog = loadingDialog;
	}

	@Override
	public final void run() {
		loadingDialog.dismiss();
		new BaseDialog(callback.activity).setTitleResource(
				R.string.error_network).setPositiveButtonResource(
				R.string.ok, new ErrorDismissListener(this)).show();
	}
}
