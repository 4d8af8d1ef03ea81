/*
 * Delayed task that NotificationDialog.show posts to dismiss the dialog 4 seconds later.
 */
package com.dralatra.mobbles.casual;

final class NotificationDismissRunnable implements Runnable {

	final NotificationDialog dialog;

	NotificationDismissRunnable(NotificationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		this.dialog.dismiss();
	}

}
