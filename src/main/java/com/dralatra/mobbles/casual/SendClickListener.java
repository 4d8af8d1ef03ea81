/*
 * Forwards a click on the room's send button to the static MobbleActivity.onFeedClicked for the
 * activity given at construction. The clicked view is not used.
 */
package com.dralatra.mobbles.casual;

import android.view.View;

/**
 * The send button of the room: the food tip the first time, then the share screen
 * (MobbleActivity.onFeedClicked).
 */
final class SendClickListener implements View.OnClickListener {
	final MobbleActivity activity;

	SendClickListener(MobbleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		MobbleActivity.onFeedClicked(this.activity);
	}
}
