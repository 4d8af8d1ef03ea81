/*
 * Opens a fresh settings action dialog on each click. The dialog is built from the activity's
 * handler and its settings data.
 */
package com.dralatra.mobbles;

import android.view.View;

final class SettingsActionListener implements View.OnClickListener {
    //Fields--------------------------------------------------------------------
    /** Reference to the activity object. ...*/
    final SettingsActivity activity;
    
    //Constructor---------------------------------------------------------------
    /*package*/ SettingsActionListener(final SettingsActivity _activity) {
        super();
        
        this.activity = _activity;
    }
    
    //Methods-------------------------------------------------------------------
    @Override
    public final void onClick(final View v) {
        // The handler and settingsData are read at click time, and every click shows a separate
        // dialog instance.
        new SettingsActionDialog(activity,
                activity
                        .handler,
                activity
                        .settingsData).show();
        return;
    }
}
