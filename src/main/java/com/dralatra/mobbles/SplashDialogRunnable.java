package com.dralatra.mobbles;

/** Runnable that shows the intro dialog if it isn't showing yet. */
final class SplashDialogRunnable
    implements Runnable {
    //Fields--------------------------------------------------------------------
    /** Reference to the activity object. ...*/
    final SplashActivity activity;
    
    //Constructor---------------------------------------------------------------
    /*package*/ SplashDialogRunnable(final SplashActivity _activity) {
        super();
        
        this.activity = _activity;
    }
    
    //Methods-------------------------------------------------------------------
    @Override
    public final void run() {
        // show the intro dialog while the activity is running
        if (this.activity
                 .introDialog != null &&
            !this.activity
                 .introDialog
                 .isShowing() &&
                 !this.activity
                      .isFinishing()) {
            // The three checks let this be posted more than once: no dialog, one already showing,
            // or a finishing activity each make it do nothing.
            this.activity
                .introDialog
                .show();
        }
        return;
    }
}
