package com.dralatra.mobbles;

import android.content.Intent;
import android.view.View;

final class DisclaimerAcceptListener // a basic click listener; no
                                     // outside helper needed
    implements View.OnClickListener {
    //Fields--------------------------------------------------------------------
    /** Reference to the activity object. ...*/
    final SplashActivity activity;

    //Constructor---------------------------------------------------------------
    /*package*/ DisclaimerAcceptListener(final SplashActivity _activity) {
        super();
        
        this.activity = _activity;
    }
    
    //Methods-------------------------------------------------------------------
    @Override
    public final void onClick(final View v) {

        // start the home screen
        final Intent i = new Intent(activity,
                                    HomeActivity2.class);
        // Home screen first, then the flag, then finish(); commit() writes synchronously, so the
        // agreement is stored before this click returns.
        activity.startActivity(i);

        // set the preference that the user has been asked and agreed
        MobbleApplication
        .preferences
        .edit()
                .putBoolean("askedDisclaimer",
                                 true)
                .commit();

        // finish this activity
        activity.finish();
        return;
    }
}
