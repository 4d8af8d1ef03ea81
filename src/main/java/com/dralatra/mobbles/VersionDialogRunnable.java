package com.dralatra.mobbles;

/** Runnable that hides an update popup thats no longer necessary. */
final class VersionDialogRunnable implements Runnable {
    //Fields--------------------------------------------------------------------
    /** Reference to the version check handler object. ...*/
    final VersionCheckCallback callback;
    
    //Constructor---------------------------------------------------------------
    /*package*/ VersionDialogRunnable(final VersionCheckCallback _callback) {
        super();
        
        this.callback = _callback;
    }
    
    //Methods-------------------------------------------------------------------
    @Override
    public final void run() {
        //dismiss the current popup
        callback.activity
                .currentPopup
                .dismiss();
        // currentPopup is dereferenced without a null check, so post this only while the activity
        // has a popup set.
        return;
    }
}
