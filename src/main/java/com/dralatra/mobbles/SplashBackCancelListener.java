/*
 * Finishes the splash activity when the dialog this listener is attached to is canceled.
 */
package com.dralatra.mobbles;

import android.content.DialogInterface;

final class SplashBackCancelListener implements DialogInterface.OnCancelListener {
    //Fields--------------------------------------------------------------------
    /** Reference to the splash screen object. ...*/
    final SplashActivity activity;
    
    //Constructor---------------------------------------------------------------
    /*package*/ SplashBackCancelListener(final SplashActivity _activity) {
        super();
        
        this.activity = _activity;
    }
    
    //Methods-------------------------------------------------------------------
    @Override
    public final void onCancel(final DialogInterface dialog) {
        // Android calls onCancel only on a cancel, such as the back key, not on a plain dismiss.
        // The dialog argument is ignored.
        this.activity
                .finish();
        return;
    }
}
