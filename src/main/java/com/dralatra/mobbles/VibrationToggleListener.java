/*
 * Stores the vibration checkbox state and writes it to preferences straight away.
 */
package com.dralatra.mobbles;

import android.widget.CompoundButton;

final class VibrationToggleListener implements CompoundButton.OnCheckedChangeListener {
    //Fields--------------------------------------------------------------------
    /** Reference to the activity object. ...*/
    final SettingsActivity activity;

    //Constructor---------------------------------------------------------------
    /*package*/ VibrationToggleListener(final SettingsActivity _activity) {
        super();
        
        this.activity = _activity;
    }
    
    //Methods-------------------------------------------------------------------
    @Override
    public final void onCheckedChanged(final CompoundButton buttonView,
                                       final boolean isChecked) {
        OptionsSettings.vibrationOn = isChecked;
        // save() commits all four option flags together, not just vibration. Any other option
        // field changed without saving is written as well.
        OptionsSettings.save();
        return;
    }
}
