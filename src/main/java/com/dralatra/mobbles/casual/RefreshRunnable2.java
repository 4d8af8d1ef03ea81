package com.dralatra.mobbles.casual;

final class RefreshRunnable2
implements Runnable {
    final MobbleActivity activity;


    RefreshRunnable2(MobbleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Shows the level, then refreshes the menu items.
        this.activity.showLevel();
        this.activity.refreshMenuItems();
    }
}
