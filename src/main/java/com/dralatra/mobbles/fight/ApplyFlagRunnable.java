/*
 * Runnable that, when run, calls the activity's markFightOver with the flag fixed at construction,
 * so the call can be handed to a thread or handler.
 */
package com.dralatra.mobbles.fight;

final class ApplyFlagRunnable implements Runnable {
    final NewFightMobblesActivity activity;
    private final boolean flag;

    ApplyFlagRunnable(NewFightMobblesActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void run() {
        this.activity.markFightOver(flag);
    }
}
