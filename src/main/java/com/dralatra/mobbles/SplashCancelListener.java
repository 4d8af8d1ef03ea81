package com.dralatra.mobbles;

import android.content.DialogInterface;

/** When the dialog is canceled, the activity is finished. */
final class SplashCancelListener 
implements DialogInterface.OnCancelListener {
    //Fields--------------------------------------------------------------------
    /** Reference to the activity object. ...*/
    final SplashActivity activity;

    //Constructor---------------------------------------------------------------
    /*package*/ SplashCancelListener(final SplashActivity _activity) {
        super();
        
        this.activity = _activity;
    }
    
    //Methods-------------------------------------------------------------------
    @Override
    public final void onCancel(final DialogInterface dialog) {
        // Canceling the dialog, for example with Back, ends the splash activity.
        this.activity
                .finish();
        return;
    }
}
