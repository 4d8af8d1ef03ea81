/*
 * Answers a canceled wallpaper dialog by requesting the pending item's purchase again, with the
 * final flag set to true.
 */
package com.dralatra.mobbles.shop;

import android.content.DialogInterface;

/** Called when the wallpaper dialog is canceled. */
final class CancelListener implements DialogInterface.OnCancelListener {
	/** Calling listener. */
	final PurchaseCallback2 parent;

	CancelListener(final PurchaseCallback2 parent) {
		this.parent = parent;
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
		// Reads pendingItem, which PurchaseCallback2 sets before it shows the dialog.
		Shopv3Activity.requestItemPurchase(parent.activity, parent.activity.pendingItem, true);
	}

}
