/*
 * Clears this app's notifications and then posts the given notification under one fixed ID. Any
 * failure is only printed, so the runnable never throws to whoever runs it.
 */
package com.dralatra.mobbles;

import android.app.Notification;
import android.app.NotificationManager;

/** Runnable that clears all notifications and shows a test notification. */
final class NotificationRunnable implements Runnable {
    //Fields--------------------------------------------------------------------
    /** Reference to the activity object. ...*/
    final TestActivity activity;

    private final Notification notification;
    private final NotificationManager manager;
    
    //Constructor---------------------------------------------------------------
    /*package*/ NotificationRunnable(final TestActivity _activity,
                                     final NotificationManager _manager,
                                     final Notification _notification) {
        super();
        
        this.activity = _activity;
        this.manager = _manager;
        this.notification = _notification;
    }

    //Methods-------------------------------------------------------------------
    @Override
    public final void run() {
        try {
            // cancelAll runs first, so only the new notification remains afterwards.
            manager.cancelAll();
            // Because the ID 6732 never changes, each later post replaces the earlier notification
            // instead of stacking another one.
            manager.notify(6732,
                           notification);
        } catch (Exception cause) {
            cause.printStackTrace();
        }
        return;
    }
}
