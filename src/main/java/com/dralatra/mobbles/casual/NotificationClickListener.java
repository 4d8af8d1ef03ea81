/*
 * Click listener that closes the NotificationDialog it was given, so a tap on the notification's
 * content dismisses it early.
 */
package com.dralatra.mobbles.casual;

import android.view.View;

final class NotificationClickListener implements View.OnClickListener {

	final NotificationDialog dialog;

	NotificationClickListener(NotificationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
	}

}
