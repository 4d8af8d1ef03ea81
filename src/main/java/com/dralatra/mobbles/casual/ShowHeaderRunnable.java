/*
 * When run, sets the feed image's alpha to 255, which is fully opaque.
 */
package com.dralatra.mobbles.casual;

final class ShowHeaderRunnable
implements Runnable {
    final MobbleActivity activity;


    /*package*/ShowHeaderRunnable(MobbleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.feedImage.setAlpha(255);
    }
}
