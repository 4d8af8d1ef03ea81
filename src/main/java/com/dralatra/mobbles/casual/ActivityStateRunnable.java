package com.dralatra.mobbles.casual;

final class ActivityStateRunnable implements Runnable {
    final MobbleActivity activity;
    
    ActivityStateRunnable(final MobbleActivity activity) {
        super();
        this.activity = activity;
    }
    
    /**
     * Makes the mobble jump, only while the mobble state is still 22.
     */
    @Override
    public final void run() {
        if (activity.mobble.mState == 22) {
            activity.performJumpAction();
        }
    }
}
