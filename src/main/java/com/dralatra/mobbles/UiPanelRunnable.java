/*
 * Wraps a dialog so it can be handed to a thread or handler and shown later.
 */
package com.dralatra.mobbles;

import com.dralatra.mobbles.ui.BaseDialog;

final class UiPanelRunnable implements Runnable {
    //Fields--------------------------------------------------------------------
    /** Reference to the activity object. ...*/
    final MActivity activity;
    
    private final BaseDialog panel;
    
    //Constructor---------------------------------------------------------------
    /*package*/ UiPanelRunnable(final MActivity _activity,
                                final BaseDialog _panel) {
        super();
        
        this.activity = _activity;
        panel = _panel;
    }
    
    //Methods-------------------------------------------------------------------
    @Override
    public final void run() {
        // Only the panel is used here; the activity reference plays no part in run(). Each run
        // calls show() on the same dialog.
        panel.show();
        return;
    }
}
