package com.dralatra.mobbles;

import android.widget.CompoundButton;

/** Toggle listener for the background music checkbox. */
final class BackgroundToggleListener 
implements CompoundButton.OnCheckedChangeListener {
    //Fields--------------------------------------------------------------------
    /** Reference to the activity object. ...*/
    final SettingsActivity activity;
    
    //Constructor---------------------------------------------------------------
    /*package*/ BackgroundToggleListener(final SettingsActivity _activity) {
        super();
        
        this.activity = _activity;
    }
    
    //Methods-------------------------------------------------------------------
    @Override
    public final void onCheckedChanged(final CompoundButton buttonView,
                                       final boolean isChecked) {        
        //store the music setting
        OptionsSettings.musicOn =
                isChecked;
        
        //save the new preference
        OptionsSettings.save();
        
        //tell the service the music should resume
        if (isChecked) {
            // musicOn is set and saved first, so it already holds the new value when the service
            // is notified. save() rewrites all four options, not only music.
            activity.notifyServiceResumed();
        } else {
            //notify the service that the music should pause
            activity.notifyServicePaused();
        }
        return;
    }
}
