package com.dralatra.mobbles;

import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.LoadListener;

/** Listener that dismisses the downloading dialog after a mobble 
 *    has been loaded. */
final class MobbleUpdateListener
implements LoadListener {
    //Fields--------------------------------------------------------------------
    /** Reference to the activity object. ...*/
    final TestActivity activity;

    private final MessageDialog panel;

    //Constructor---------------------------------------------------------------
    /*package*/ MobbleUpdateListener(final TestActivity _activity,
                                     final MessageDialog _panel) {
        super();
        
        this.activity = _activity;
        
        panel = _panel;
    }

    //Methods-------------------------------------------------------------------
    @Override
    public final void onProgress(final float p) {
        // Progress is ignored; the loading dialog stays up until onLoaded.
        return;
    }

    @Override
    public final void onLoaded(final Mobble mobble) {
        // The loaded mobble is not used; its arrival only closes the dialog.
        this.panel
                .dismiss();
        return;
    }
}
