package com.dralatra.mobbles;

import android.view.View;

/** Click listener that finishes the splash activity. */
final class SplashCloseListener
    implements View.OnClickListener {
    //Fields--------------------------------------------------------------------
    /** Reference to the activity object. ...*/
    final SplashActivity activity;
    
    //Constructor---------------------------------------------------------------
    /*package*/ SplashCloseListener(final SplashActivity _activity) {
        super();
        
        this.activity = _activity;
    }
    
    //Methods-------------------------------------------------------------------
    @Override
    public final void onClick(final View v) {
        // Any click on the attached view ends the splash activity; nothing is saved and no other
        // screen starts.
        this.activity
                .finish();
        return;
    }
}
