package com.dralatra.mobbles;

import android.view.View;

import com.dralatra.mobbles.core.PlayerPrefs;

/** Listener that enables the test mode flag when the appropriate dialog button is clicked. */
final class TestModeOnClickListener
implements View.OnClickListener {
    //Fields--------------------------------------------------------------------
    /** Reference to the splash screen object. ...*/
    final SplashActivity activity;
    
    //Constructor---------------------------------------------------------------
    /*package*/ TestModeOnClickListener(final SplashActivity _activity) {
        super();
        
        this.activity = _activity;
    }
    
    //Methods-------------------------------------------------------------------
    @Override
    public final void onClick(final View v) {
        this.activity
                .mainDialog
                .dismiss();
        // mainDialog must be non-null here. testMode is static, so the change applies process-wide
        // at once, and savePreferences() stores it.
        PlayerPrefs.testMode = true;
        PlayerPrefs.savePreferences();
        return;
    }
}
