package com.dralatra.mobbles;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dralatra.mobbles.social.RestoreActivity;

/** Opens the restore screen when its broadcast is received. */
final class RestoreReceiver extends BroadcastReceiver {
    /** Reference to the MobbleApplication object. ...*/
    final MobbleApplication application;
    
    /*package*/ RestoreReceiver(final MobbleApplication _application) {
        super();

        this.application =
                _application;
    }
    
	/**
	 * The stored application is not read here; the Context passed in starts the activity.
	 */
	@Override
	public final void onReceive(final Context c, final Intent intent) {
	    //show the restore activity
	    final Intent restoreIntent =
	            new Intent(c,
                           RestoreActivity.class);
	    
	    // NEW_TASK is required to start an activity from a receiver's non-Activity context;
	    // CLEAR_TOP closes anything above an existing RestoreActivity.
	    restoreIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                               Intent.FLAG_ACTIVITY_NEW_TASK);
	    
	    //tell the activity that it interrupts the user
	    restoreIntent.putExtra("isInterruptingUser",
                               true);
	    
	    c.startActivity(restoreIntent);
		return;
	}
}
