/*
 * Starts DiscoverActivity from the context held by the owning FriendSearchDialog.
 */
package com.dralatra.mobbles.social;

import android.content.Intent;
import android.view.View;

final class DiscoverClickListener implements android.view.View.OnClickListener {

	DiscoverClickListener(FriendSearchDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(dialog.mContext, DiscoverActivity.class);
		dialog.mContext.startActivity(intent);
	}

	/**
	 * The only thing read from the dialog is its mContext, on each click.
	 */
	final FriendSearchDialog dialog;
}
