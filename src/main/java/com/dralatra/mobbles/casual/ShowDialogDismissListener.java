/*
 * Runs when the stat reward popup closes: calls MobbleActivity.resetVideoWatched with false for
 * the owning activity, then increments the wish list count in the achievement store.
 */
package com.dralatra.mobbles.casual;

import android.content.DialogInterface;

import com.dralatra.mobbles.MobbleApplication;

final class ShowDialogDismissListener implements DialogInterface.OnDismissListener {

	final ShowDialogRunnable parent;

	ShowDialogDismissListener(ShowDialogRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		MobbleActivity.resetVideoWatched(this.parent.activity, false);
		MobbleApplication.achievementStore.incrementWishList();
	}
}
