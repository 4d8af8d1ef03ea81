package com.dralatra.mobbles;

import android.view.View;

import com.dralatra.mobbles.core.PlayerPrefs;

final class TestModeOffClickListener // a basic click listener; no outside
                                     // helper needed
    implements View.OnClickListener {
    //Fields--------------------------------------------------------------------
    /** Reference to the splash screen object. ...*/
    final SplashActivity activity;
    
    //Constructor---------------------------------------------------------------
    /*package*/ TestModeOffClickListener(final SplashActivity _activity) {
        super();
        
        this.activity = _activity;
    }
    
    //Methods-------------------------------------------------------------------
    @Override
    public final void onClick(final View v) {
        this.activity
                .mainDialog
                .show();
        // Same as the adult listener: show the disclaimer, then clear the static flag for the
        // whole process and store it with savePreferences().
        PlayerPrefs.isOver13 = false;
        PlayerPrefs.savePreferences();
        return;
    }
}
