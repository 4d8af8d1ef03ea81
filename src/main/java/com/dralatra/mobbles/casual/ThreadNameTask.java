package com.dralatra.mobbles.casual;

import java.util.TimerTask;

/**
 * This timer task only labels the timer thread it runs on.
 */
final class ThreadNameTask extends TimerTask {
    final MobbleActivity activity;

    ThreadNameTask(MobbleActivity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        // Make sure we set a name for the thread
        Thread.currentThread().setName("MobbleActivity Timer");
    }
}
