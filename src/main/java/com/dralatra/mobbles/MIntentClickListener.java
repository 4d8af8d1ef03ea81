package com.dralatra.mobbles;

import android.content.Intent;
import android.view.View;

import com.dralatra.mobbles.util.FileUtils;

/** Click listener that starts the activity of the intent built 
 *   by FileUtils. */
final class MIntentClickListener implements View.OnClickListener {
    //Fields--------------------------------------------------------------------
    /** Reference to the activity object. ...*/
    final MActivity activity;
    
    //Constructor---------------------------------------------------------------
    /*package*/ MIntentClickListener(final MActivity _activity) {
        super();
        
        this.activity = _activity;
    }
    
    //Methods-------------------------------------------------------------------
    @Override
    public final void onClick(final View v) {
        //get the intent
        final Intent intent = FileUtils.getRateIntent();
        
        //start the intent
        activity.startActivity(intent);
        // Every click builds the same intent; startActivity throws ActivityNotFoundException if
        // nothing can handle it, and that is not caught here.
        return;
    }
}
