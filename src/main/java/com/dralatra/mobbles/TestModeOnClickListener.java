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
                .show();
        // After the age gate comes the disclaimer. isOver13 is static, so the change applies
        // process-wide at once, and savePreferences() stores it.
        PlayerPrefs.isOver13 = true;
        PlayerPrefs.savePreferences();
        return;
    }
}
