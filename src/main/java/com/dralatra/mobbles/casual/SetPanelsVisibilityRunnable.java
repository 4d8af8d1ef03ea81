/*
 * Shows or hides five views together: the header, happiness bar, bottom bar, menu container and
 * clean image. hidden true makes all of them GONE, while false makes them VISIBLE and then
 * refreshes the menu items.
 */
package com.dralatra.mobbles.casual;
import android.view.View;

final class SetPanelsVisibilityRunnable implements Runnable {
    final MobbleActivity activity;
    private final boolean hidden;

    SetPanelsVisibilityRunnable(MobbleActivity activity, boolean hidden) {
        this.activity = activity;
        this.hidden = hidden;
    }

    @Override
    public final void run() {
        // 0 is View.VISIBLE and 8 is View.GONE.
        int n = !this.hidden ? 0 : 8;
        this.activity.headerView.setVisibility(n);
        this.activity.happinessBar.setVisibility(n);
        this.activity.bottomBar.setVisibility(n);
        this.activity.menuContainer.setVisibility(n);
        this.activity.cleanImage.setVisibility(n);
        if (this.hidden) {
            this.activity.cleanImage.setVisibility(View.GONE);
        } else {
            this.activity.refreshMenuItems();
        }
    }
}
