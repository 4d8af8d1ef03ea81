/*
 * Redeem button of the shop: a non-empty code typed in the search box goes to activity.redeemCode,
 * while an empty box shows a code error dialog instead.
 */
package com.dralatra.mobbles.shop;

import android.view.View;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.BaseDialog;

final class SearchClickListener implements View.OnClickListener {
	/* Member Variable(s) */
	final Shopv3Activity activity;

	SearchClickListener(final Shopv3Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		final String searchTerm = activity.searchBox.getText().toString();

		// Only the exact empty string is refused; a code made of spaces is still sent.
		if (!"".equals(searchTerm)) {
			// search
			activity.redeemCode(searchTerm);
		} else {
			new BaseDialog(activity).setTitleResource(R.string.alert_reward_code_error)
					.setPositiveButtonResource(R.string.button_ok, null).show();
		}
	}
}
