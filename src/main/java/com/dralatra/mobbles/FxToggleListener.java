package com.dralatra.mobbles;

import android.widget.CompoundButton;

/** Toggle listener for the sound fx checkbox. */
final class FxToggleListener // on checked listener - updates the
                             // preference storage when the user clicks the
                             // fx switch
    implements CompoundButton.OnCheckedChangeListener {
    //Fields--------------------------------------------------------------------
    /** Reference to the activity object. ...*/
    final SettingsActivity activity;
    
    //Constructor---------------------------------------------------------------
    /*package*/ FxToggleListener(final SettingsActivity _activity) {
        super();
        
        this.activity = _activity;
    }
    
    //Methods-------------------------------------------------------------------
    @Override
    public final void onCheckedChanged(final CompoundButton buttonView,
                                       final boolean isChecked) {
        // store the new preference
        OptionsSettings.fxOn =
                isChecked;

        // save the options
        OptionsSettings.save();
        // Unlike the music toggle, no service is told; the new fxOn takes effect wherever it is
        // next read. save() writes all four options, not only fxOn.
        return;
    }
}
