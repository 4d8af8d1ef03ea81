/*
 * PurchaseCallback posts this to a Handler, so the caller's dialog click listener runs on that
 * handler's thread once a purchase succeeds.
 */
package com.dralatra.mobbles.casual;

import android.content.DialogInterface;

final class DialogClickRunnable implements Runnable {
	private final DialogInterface.OnClickListener listener;
	final PurchaseCallback parent;
	
	DialogClickRunnable(PurchaseCallback purchaseCallback, DialogInterface.OnClickListener listener) {
		this.parent = purchaseCallback;
		this.listener = listener;
	}
	public final void run() {
		// No DialogInterface exists here, so the listener gets null and button index 0.
		this.listener.onClick(null, 0);
	}
}
