/*
 * Dismisses the shop's loading dialog; ShopOpenCallback queues it on the UI thread once the shop
 * data reply has been handled, whether that reply succeeded or not.
 */
package com.dralatra.mobbles.shop;

import com.dralatra.mobbles.ui.MessageDialog;

final class HideLoadingRunnable implements Runnable {
	final ShopOpenCallback callback;
	private final MessageDialog loadingDialog;

	HideLoadingRunnable(final ShopOpenCallback callback, final MessageDialog loadingDialog) {
		super();
		this.callback = callback;
		this.loadingDialog = loadingDialog;
	}

	@Override
	public final void run() {
		loadingDialog.dismiss();
	}
}
