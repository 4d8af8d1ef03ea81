package com.dralatra.mobbles;

import android.view.View;

/** Click listener of the intro that does nothing. */
final class IntroClickListener implements View.OnClickListener {
    //Fields--------------------------------------------------------------------
    /** Reference to the intro activity object. ...*/
    final IntroActivity activity;
    
    //Constructor---------------------------------------------------------------
    /*package*/ IntroClickListener(final IntroActivity _activity) {
        super();
        
        this.activity = _activity;
    }
    
    //Methods-------------------------------------------------------------------
    @Override
    public final void onClick(final View v) {
        // Clicks are consumed with no effect; the activity reference is kept but never read.
        return;
    }
}
