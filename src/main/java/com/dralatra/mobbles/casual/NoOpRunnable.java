/*
 * Runnable whose run does nothing, for places that require a Runnable where no action is wanted.
 */
package com.dralatra.mobbles.casual;

final class NoOpRunnable
implements Runnable {
    final MobbleActivity activity;

    NoOpRunnable(MobbleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
    }
}
