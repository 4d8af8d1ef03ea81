/*
 * Opens a ShopNoticeDialog over the shop activity; each click builds and shows a fresh dialog.
 */
package com.dralatra.mobbles.shop;

import android.view.View;

final class OpenDialogClickListener implements View.OnClickListener {
	final Shopv3Activity activity;

	OpenDialogClickListener(final Shopv3Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		new ShopNoticeDialog(activity).show();
	}
}
