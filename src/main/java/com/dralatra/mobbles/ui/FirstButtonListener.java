/*
 * Wraps the caller's listener for the positive button: the button is disabled first so later taps
 * are ignored, the listener runs if present, then the dialog is dismissed.
 */
package com.dralatra.mobbles.ui;

import android.view.View;

final class FirstButtonListener implements View.OnClickListener {

	final BaseDialog owner;
	private final View.OnClickListener userListener;

	FirstButtonListener(BaseDialog owner, View.OnClickListener userListener) {
		this.owner = owner;
		this.userListener = userListener;
	}

	@Override
	public final void onClick(View v) {
		owner.positiveButton.setEnabled(false);
		// Fire provided listener
		if (userListener != null) {
			userListener.onClick(v);
		}
		owner.dialog.dismiss();
	}
}
