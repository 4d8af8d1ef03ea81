package com.dralatra.mobbles;

import android.widget.CompoundButton;

/** Toggle listener for the notifications checkbox. */
final class NotifToggleListener 
implements CompoundButton.OnCheckedChangeListener {
    //Fields--------------------------------------------------------------------
    /** Reference to the activity object. ...*/
    final SettingsActivity activity;
    
    //Constructor---------------------------------------------------------------
    /*package*/ NotifToggleListener(final SettingsActivity _activity) {
        super();
        
        this.activity = _activity;
    }
    
    //Methods-------------------------------------------------------------------
    @Override
    public final void onCheckedChanged(final CompoundButton buttonView,
                                       final boolean isChecked) {
        //store the chosen notification toggle state
        OptionsSettings.notifOn =
                isChecked;
        
        //save the options
        OptionsSettings.save();
        // No service or notification is touched here; notifOn only matters where it is read later,
        // and save() rewrites all four options.
        return;
    }
}
