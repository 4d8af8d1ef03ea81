/*
 * Shows a new InfoDialog over the shop activity each time the view it is attached to is clicked.
 */
package com.dralatra.mobbles.shop;

import android.view.View;

import com.dralatra.mobbles.util.InfoDialog;

final class ShowDialogClickListener implements View.OnClickListener {
	final Shopv3Activity activity;

	ShowDialogClickListener(final Shopv3Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		new InfoDialog(activity).show();

	}
}
