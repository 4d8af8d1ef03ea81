package com.dralatra.mobbles;

import android.content.Intent;
import android.content.SharedPreferences;

/** Runnable that marks the intro as done and opens the home 
 *   screen. */
final class IntroDoneRunnable implements Runnable {
    //Fields--------------------------------------------------------------------
    /** Reference to the intro activity object. ...*/
    final IntroActivity activity;
    
    //Constructor---------------------------------------------------------------
    /*package*/ IntroDoneRunnable(final IntroActivity _activity) {
        super();
        
        this.activity = _activity;
    }
    
    //Methods-------------------------------------------------------------------
    @Override
    public final void run() {
        //get the app's preferences
        final SharedPreferences prefs =
                IntroActivity.getAppPreferences();

        //update the preferences so that it knows the intro is done
        prefs.edit()
                .putBoolean("introDone",
                                true)
                .commit();
        
        //go to the home screen (HomeActivity2) and end this activity
        final Intent mainIntent = new Intent(activity,
                                             HomeActivity2.class);
        // commit() writes the flag synchronously before navigation starts, so the intro counts as
        // done even if the app stops right after this.
        activity.startActivity(mainIntent);
        // Finishing takes the intro off the back stack, so Back from the home screen does not
        // return to it.
        activity.finish();
        return;
    }
}
