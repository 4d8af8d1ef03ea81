package com.dralatra.mobbles;

/** Runnable that updates the progress view of the splash screen. */
final class SplashProgressRunnable
    implements Runnable {
    //Fields--------------------------------------------------------------------
    /** Reference to the splash screen object. ...*/
    final SplashActivity activity;
    
    //Constructor---------------------------------------------------------------
    /*package*/ SplashProgressRunnable(final SplashActivity _activity) {
        super();
        
        this.activity = _activity;
    }
    
    //Methods-------------------------------------------------------------------
    @Override
    public final void run() {
        // update the splash screen if the activity is still
        // running
        if (!this.activity
                   .isFinishing()) {
            // Dividing by the float 100f keeps the division fractional even for an integer count:
            // 45 gives 0.45.
            this.activity
                    .progressView
                    .setFraction(this.activity
                                 .progressCount /
                       100f);
            // invalidate() requests a redraw; the isFinishing check keeps a late post from
            // touching a closing screen.
            this.activity
                    .progressView
                    .invalidate();
        }
        return;
    }
}
