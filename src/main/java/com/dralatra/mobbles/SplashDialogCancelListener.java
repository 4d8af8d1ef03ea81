package com.dralatra.mobbles;

import android.content.DialogInterface;

/** Callback that finishes the splash activity when a dialog 
 *   is canceled. */
final class SplashDialogCancelListener 
implements DialogInterface.OnCancelListener {
    //Fields--------------------------------------------------------------------
    /** Back reference to the current splash activity that owns this callback. ...*/
    final SplashActivity activity;
    
    //Constructor---------------------------------------------------------------
    /*package*/ SplashDialogCancelListener(final SplashActivity _activity) {
        super();
        
        this.activity = _activity;
    }
    
    //Methods-------------------------------------------------------------------
    @Override
    public final void onCancel(final DialogInterface dialog) {
        // Canceling ends the splash activity; the dialog argument is ignored, so one listener can
        // serve several dialogs.
        this.activity
                .finish();
        return;
    }
}
