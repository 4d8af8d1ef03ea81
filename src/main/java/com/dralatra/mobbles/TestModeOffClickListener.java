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
                .dismiss();
        // Same as the test-mode-on listener: close the dialog, then clear the static flag for the
        // whole process and store it with savePreferences().
        PlayerPrefs.testMode = false;
        PlayerPrefs.savePreferences();
        return;
    }
}
