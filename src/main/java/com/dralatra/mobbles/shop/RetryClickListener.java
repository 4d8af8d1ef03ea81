package com.dralatra.mobbles.shop;

import android.view.View;

/** Sends the user to the appropriate purchase page when funds are insufficient. */
final class RetryClickListener implements View.OnClickListener {
	/** Calling listener. */
	final PurchaseCallback2 parent;
	/** true if premium button was clicked. */
	private final boolean premium;

	RetryClickListener(final PurchaseCallback2 parent,
			final boolean premium) {
		this.parent = parent;
		this.premium = premium;
	}

	@Override
	public void onClick(final View v) {
		// Premium opens the premium page. In the else branch premium is false, so the second
		// string is always passed.
		if (premium) {
			Shopv3Activity.showCrystalPacks(parent.activity, true, null);
		} else {
			Shopv3Activity.showCrystalPacks(parent.activity, premium, parent.activity.getString(premium ? 2131296507
					: 2131296506));
		}
	}
}
