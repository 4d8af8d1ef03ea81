/*
 * Sets the feed image's alpha to 100, dimming it, whenever it runs.
 */
package com.dralatra.mobbles.casual;

final class DimRunnable implements Runnable {
    final MobbleActivity activity;

    DimRunnable(MobbleActivity activity) {
        this.activity = activity;
    }

    @Override public void run() { activity.feedImage.setAlpha(100); }
}
