/*
 * Shows a MobbleRewardPopup for the given wish, with MobbleDismissListener attached for when it
 * closes. It then refreshes the activity's menu items straight away, without waiting for the
 * popup.
 */
package com.dralatra.mobbles.casual;

import com.dralatra.mobbles.core.Wish;

final class StatsRunnable implements Runnable {
    final MobbleActivity activity;
    private final Wish wish;

    StatsRunnable(final MobbleActivity activity, final Wish wish) {
        super();
        this.activity = activity;
        this.wish = wish;
    }

    @Override
    public final void run() {
        final MobbleRewardPopup mobbleRewardPopup = new MobbleRewardPopup(activity, wish, activity.mobble, activity.bitmapCache);
        mobbleRewardPopup.setOnDismissListener(new MobbleDismissListener(this));
        mobbleRewardPopup.show();
        activity.refreshMenuItems();
    }
}
