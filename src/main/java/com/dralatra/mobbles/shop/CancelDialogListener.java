/*
 * Runs when the achievement dialog is cancelled: if the detail dialog still has a pending
 * purchase, its action button is rewired to RetryClickListener2 and relabelled, and otherwise
 * nothing changes.
 */
package com.dralatra.mobbles.shop;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnCancelListener {
	final CancelDialogClickListener item;

	CancelDialogListener(CancelDialogClickListener item) {
		this.item = item;
	}

	@Override
	public void onCancel(DialogInterface popup) {
		if (item.item.pending) {
			// let the action button retry the purchase
			item.item.actionButton
					.setOnClickListener(new RetryClickListener2(
							this));
			item.item.actionLabel.setText("OK :)");

		}

	}
}
