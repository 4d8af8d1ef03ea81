/*
 * SplashDelayRunnable posts this step once the remaining minimum delay has passed, and it moves
 * the splash on to its next popup.
 */
package com.dralatra.mobbles;

final class SplashContinueRunnable
implements Runnable {
    //Fields--------------------------------------------------------------------
    final SplashDelayRunnable delayRunnable;
    
    //Constructor---------------------------------------------------------------
    /*package*/ SplashContinueRunnable(final SplashDelayRunnable _delayRunnable) {
        super();
        
        // Only the delay runnable is kept here. The activity is reached through it when run()
        // fires.
        this.delayRunnable = _delayRunnable;
    }
    
    //Methods-------------------------------------------------------------------
    @Override
    public final void run() {
        // continue with the next splash step
        this.delayRunnable
                .activity
                .showNextPopup();
        return;
    }

}
