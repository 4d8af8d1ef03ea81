/*
 * A single click listener is shared by four option TextViews. It tells them apart by reference
 * equality and reports the matching position, from 1 to 4, to
 * SettingsActivity.onSecretOptionClicked.
 */
package com.dralatra.mobbles;

import android.view.View;
import android.widget.TextView;

final class OptionClickListener implements View.OnClickListener {
    //Fields--------------------------------------------------------------------
    /** Reference to the activity object. ...*/
    final SettingsActivity activity;
    
    /**
     * These four views are compared with == against the clicked view, so they must be the same
     * view objects the listener is attached to.
     */
    private final TextView option1View;
    private final TextView option2View;
    private final TextView option3View;
    private final TextView option4View;
    
    //Constructor---------------------------------------------------------------
    /*package*/ OptionClickListener(final SettingsActivity _activity,
                                    final TextView _option1View,
                                    final TextView _option2View,
                                    final TextView _option3View,
                                    final TextView _option4View) {
        super();
        
        this.activity = _activity;
        
        this.option1View = _option1View;
        this.option2View = _option2View;
        this.option3View = _option3View;
        this.option4View = _option4View;
    }
    
    //Methods-------------------------------------------------------------------
    @Override
    public final void onClick(final View v) {
        // The four checks are separate ifs, not else-ifs. If one view were passed for two slots,
        // say option1View and option2View, a click would report 1 and then 2. A view matching none
        // of them does nothing.
        if (v
            == option1View) {
            SettingsActivity.onSecretOptionClicked(activity, 1);
        }
        if (v
            == option2View) {
            SettingsActivity.onSecretOptionClicked(activity, 2);
        }
        if (v
            == option3View) {
            SettingsActivity.onSecretOptionClicked(activity, 3);
        }
        if (v
            == option4View) {
            SettingsActivity.onSecretOptionClicked(activity, 4);
        }
        return;
    }
}
