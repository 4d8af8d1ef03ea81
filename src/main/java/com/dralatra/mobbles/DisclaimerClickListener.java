package com.dralatra.mobbles;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

/** Click listener that opens the home screen and remembers that 
 *   the user has agreed to the disclaimer. */
final class DisclaimerClickListener
    implements View.OnClickListener {
    //Fields--------------------------------------------------------------------
    /** Reference to the activity object. ...*/
    final SplashActivity activity;
    
    /**
     * Preferences to record the agreement in, supplied by the caller rather than taken from
     * MobbleApplication.
     */
    private final SharedPreferences prefs;
    
    //Constructor---------------------------------------------------------------
    /*package*/ DisclaimerClickListener(final SplashActivity _activity,
                                        final SharedPreferences _prefs) {
        super();
        
        this.activity = _activity;
        prefs = _prefs;
    }
    
    //Methods-------------------------------------------------------------------
    @Override
    public final void onClick(final View v) {

        // start the home screen
        final Intent i = new Intent(this.activity,
                                    HomeActivity2.class);
        // Home screen starts, then the flag is committed, then the splash finishes; commit()
        // writes synchronously, so the agreement is stored before finish() is called.
        this.activity
                .startActivity(i);

        // set the preference that the user has been asked and agreed
        this.prefs
                 .edit()
                 .putBoolean("askedDisclaimer",
                                    true)
                 .commit();

        // finish this activity
        this.activity
                .finish();
        return;
    }
}
