package com.dralatra.mobbles.casual;

final class ActivityStateRunnable implements Runnable {
    final MobbleActivity activity;
    
    ActivityStateRunnable(final MobbleActivity activity) {
        super();
        this.activity = activity;
    }
    
    /**
     * Starts the sleep sequence only while the mobble state is 22.
     */
    @Override
    public final void run() {
        if (activity.mobble.mState == 22) {
            activity.startSleepSequence();
        }
    }
}
