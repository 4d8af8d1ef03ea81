/*
 * Counts pendingTab down on the activity's handler, showing each value as the mobble view's damage
 * number with a sound. When the count reaches zero, it requests a screenshot, hides the damage
 * text and plays the other sound instead.
 */
package com.dralatra.mobbles.casual;

final class CountdownRunnable
implements Runnable {
    final MobbleActivity activity;

    CountdownRunnable(MobbleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.pendingTab == 0) {
            this.activity.mobbleView.screenshotRequested = true;
            this.activity.mobbleView.damageText.hidden = true;
            this.activity.openSound.start();
        } else {
            // Shows the current value, then re-posts itself once per second
            MobbleActivity mobbleActivity = this.activity;
            // With pendingTab at 3, the runs show 3, 2 and 1. The fourth run sees 0, takes the
            // first branch and posts nothing more.
            int remaining = mobbleActivity.pendingTab;
            mobbleActivity.pendingTab = remaining - 1;
            this.activity.mobbleView.showDamageNumber(remaining);
            this.activity.handler3.postDelayed(this, 1000L);
            this.activity.closeSound.start();
        }
    }
}
