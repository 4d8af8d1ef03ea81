/*
 * Queues the level dialog for the current mobble through the activity's popup list. When the level
 * passed in is 3 or more, it also queues a share dialog whose bundle holds the mobble's kind id
 * and that level.
 */
package com.dralatra.mobbles.casual;

import android.os.Bundle;

final class AddStatusFragmentsRunnable
implements Runnable {
    final MobbleActivity activity;
    private final int mobbleLevel;

    AddStatusFragmentsRunnable(MobbleActivity activity, int mobbleLevel) {
        this.activity = activity;
        this.mobbleLevel = mobbleLevel;
    }

    @Override
    public final void run() {
        MobbleLevelDialog levelDialog = new MobbleLevelDialog(
                this.activity, this.activity.handler3,
                this.activity.mobble);
        this.activity.addPopup(levelDialog);
        // Level 2 queues only the level dialog; level 3 queues both, with the level dialog first.
        if (this.mobbleLevel >= 3) {
            Bundle bundle = new Bundle();
            bundle.putInt("mobbleKindId", this.activity.mobble.mKindId);
            bundle.putInt("mobbleLevel", this.mobbleLevel);
            ShareActionDialog friendsPopup = new ShareActionDialog(this.activity, 1, bundle);
            this.activity.addPopup(friendsPopup);
        }
    }
}
