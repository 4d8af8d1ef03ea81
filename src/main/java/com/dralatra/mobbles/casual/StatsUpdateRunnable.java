/*
 * Passes the stored long value to the mobble stats' applyRestItems when run, so a caller can post
 * that update to a handler.
 */
package com.dralatra.mobbles.casual;

final class StatsUpdateRunnable implements Runnable {
    final MobbleActivity activity;
    private final long value;
    
    StatsUpdateRunnable(final MobbleActivity activity, final long value) {
        super();
        this.activity = activity;
        this.value = value;
    }
    
    @Override
    public final void run() {
        activity.mobble.mStats.applyRestItems(value);
    }
}
