/*
 * Retries by passing the detail dialog's item back to that dialog's listener, reached through the
 * cancel listener chain.
 */
package com.dralatra.mobbles.shop;

import android.view.View;

final class RetryClickListener2 implements View.OnClickListener {
	final CancelDialogListener item;

	RetryClickListener2(CancelDialogListener item) {
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// retry the purchase
		item.item.item.listener
				.onItemSelected(item.item.item.item);

	}
}
