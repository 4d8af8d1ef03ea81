/*
 * Runs when the reward popup closes. If the mobble has no unfinished items left at its current
 * level, the wish-list achievement is incremented. If a wishlist dialog is showing, it is
 * dismissed and replaced with a new WishlistDialog built from the current mobble.
 */
package com.dralatra.mobbles.casual;

import android.content.DialogInterface;

import com.dralatra.mobbles.MobbleApplication;

final class MobbleDismissListener implements DialogInterface.OnDismissListener {
    final StatsRunnable parent;

    MobbleDismissListener(final StatsRunnable parent) {
        super();
        this.parent = parent;
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        final int level = parent.activity.mobble.getLevel();
        // A count of 0 means every item for this level is done.
        final boolean justCleared = parent.activity.mobble.mStats.countUnfinishedItems(level) == 0;
        if (justCleared) {
            MobbleApplication.achievementStore.incrementWishList();
        }
        if (parent.activity.alertDialog != null && parent.activity.alertDialog.isShowing()) {
            parent.activity.alertDialog.dismiss();
            parent.activity.getWindowManager().getDefaultDisplay().getHeight();
            parent.activity.alertDialog = new WishlistDialog(parent.activity, parent.activity.mobble, new MobbleDismissRunnable(this), MobbleActivity.canShowVideo(parent.activity));
            parent.activity.alertDialog.show();
        }
    }
}
