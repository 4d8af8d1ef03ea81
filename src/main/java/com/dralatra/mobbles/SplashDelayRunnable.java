package com.dralatra.mobbles;

/** Runnable that provides a minimum display time for each splash step. */
final class SplashDelayRunnable implements Runnable {
    //Fields--------------------------------------------------------------------
    /** Reference to the splash screen object. ...*/
    final SplashActivity activity;
    
    /**
     * Wall-clock milliseconds when this step began; compared with System.currentTimeMillis(), so
     * both must use that clock.
     */
    private final long startTime;
    
    //Constructor---------------------------------------------------------------
    /*package*/ SplashDelayRunnable(final SplashActivity _activity,
                                    final long _startTime) {
        super();
        
        this.activity = _activity;
        startTime = _startTime;
    }
    
    //Methods-------------------------------------------------------------------
    @Override
    public final void run() {
        // update the loading progress
        this.activity
                .incrementProgress();
        // get the current time
        long curTime = System.currentTimeMillis();
        // a minimum delay of one second
        long defaultDelay = 1000L;
        // subtract the time already passed from the total wait
        long delay = defaultDelay - (curTime - startTime);
        // Example: a step that began 300 ms ago waits 700 ms more; one that took 1500 ms gets
        // -500, clamped to 0, so it continues at once.
        if (delay < 0) {
            delay = 0;
        }
        // wait the remaining time
        this.activity
                 .handler2
                 .postDelayed(new SplashContinueRunnable(this),
                         delay);
        return;
    }
}
