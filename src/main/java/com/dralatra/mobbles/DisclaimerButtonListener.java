/*
 * Shows the disclaimer from the settings screen: the listener keeps the SettingsActivity it was
 * built with and passes it, with false, to the DisclaimerDialog it opens on every click.
 */
package com.dralatra.mobbles;

import android.view.View;

/** Click listener for the disclaimer button. */
final class DisclaimerButtonListener 
implements View.OnClickListener {
    //Fields--------------------------------------------------------------------
    /** Reference to the activity object. ...*/
    final SettingsActivity activity;
    
    //Constructor---------------------------------------------------------------
    /*package*/ DisclaimerButtonListener(final SettingsActivity _activity) {
        super();
        
        this.activity = _activity;
    }
    
    //Methods-------------------------------------------------------------------
    @Override
    public final void onClick(final View v) {
        //show the disclaimer dialog
        new DisclaimerDialog(activity,
                             false).show();
        // A new DisclaimerDialog is built on each click rather than reused.
        return;
    }
}
