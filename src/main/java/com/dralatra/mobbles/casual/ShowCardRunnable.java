/*
 * Queues an ItemPopup for the first of the activity's exercises, using the bitmap cache. The
 * exercises must not be empty, or get(0) fails.
 */
package com.dralatra.mobbles.casual;

import com.dralatra.mobbles.core.Exercise;

final class ShowCardRunnable
implements Runnable {
    final MobbleActivity activity;

    ShowCardRunnable(MobbleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.addPopup(
                new ItemPopup(this.activity,
                        this.activity.exercises.get(0),
                        this.activity.bitmapCache));
    }
}
