/*
 * Forwards a click on the attached view to RouletteActivity.claimPrize for the activity given at
 * construction, so the claim logic stays in the activity.
 */
package com.dralatra.mobbles.social;

import android.view.View;

final class ClaimClickListener implements android.view.View.OnClickListener {

	final RouletteActivity activity;

	ClaimClickListener(RouletteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		RouletteActivity.claimPrize(activity);
	}
}
