package com.dralatra.mobbles;

/** Runnable that pauses the background music. */
final class BackgroundPauseRunnable implements Runnable {
    //Fields--------------------------------------------------------------------
    /** Reference to the service object. ...*/
    final BackgroundService service;
    
    //Constructor---------------------------------------------------------------
    /*package*/ BackgroundPauseRunnable(final BackgroundService _service) {
        super();
        
        this.service = _service;
    }
    
    //Methods-------------------------------------------------------------------
    @Override
    public final void run() {
        //if the app is not in the foreground
        if (!MobbleApplication.inForeground) {
            //pause the music player so music isn't playing in the background
            this.service
                    .musicPlayer
                    .pause();
        }
        // The foreground flag is read when this runs, not when it is posted, so returning to the
        // app before then keeps the music playing.
        return;
    }
}
