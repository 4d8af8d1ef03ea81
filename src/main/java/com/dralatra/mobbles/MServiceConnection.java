package com.dralatra.mobbles;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

/**
 * Binding callback for MActivity: stores the service's Messenger on the activity, then reports the
 * activity's state to the service.
 */
final class MServiceConnection implements ServiceConnection {
    //Fields--------------------------------------------------------------------
    /** Reference to the activity object. ...*/
    final MActivity activity;
    
    //Constructor---------------------------------------------------------------
    /*package*/ MServiceConnection(final MActivity _activity) {
        super();
        
        this.activity = _activity;
    }
    
    //Methods-------------------------------------------------------------------
    @Override
    public final void onServiceConnected(final ComponentName name,
                                         final IBinder service) {
        //get a reference to the service's messenger and store it in this object
        this.activity
                .serviceMessenger = new Messenger(service);
        
        // serviceBound is only read here: unset sends a resume notice, set sends a pause notice.
        if (!this.activity
                  .serviceBound) {
            //notify the service to tell it that this activity is resuming
            this.activity
                    .notifyServiceResumed();
        } else {
            //notify the service to tell it that this activity is pausing
            this.activity
                    .notifyServicePaused();
        }
        return;
    }
    
    @Override
    public final void onServiceDisconnected(final ComponentName name) {
        //cleanup
        this.activity
                .serviceMessenger = null;
        // After a disconnect serviceMessenger is null, so senders have to check it first.
        return;
    }
}
