package com.dralatra.mobbles;

import android.content.DialogInterface;

/** Callback that continues to the main activity when the dialog is dismissed. */
final class SplashDismissListener 
implements DialogInterface.OnDismissListener {
    //Fields--------------------------------------------------------------------
    /** Reference to the activity object. ...*/
    final SplashActivity activity;

    //Constructor---------------------------------------------------------------
    /*package*/ SplashDismissListener(final SplashActivity _activity) {
        super();
        
        this.activity = _activity;
    }
    
    //Methods-------------------------------------------------------------------
    @Override
    public final void onDismiss(final DialogInterface dialog) {
        // Runs on every dismissal, including one caused by a cancel, since Dialog.cancel() also
        // dismisses.
        this.activity
                .startMainWhenReady();
        return;
    }
}
