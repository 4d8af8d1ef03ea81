/*
 * A `Runnable` that shows one mobble's notification when a `Handler` runs it. It first clears
 * every notification of the app, so at most one is visible at a time. The mobble's id is used as
 * the notification id.
 */
package com.dralatra.mobbles.core;

import android.app.Notification;
import android.app.NotificationManager;

final class NotificationPoster implements Runnable {
    private final NotificationManager manager;
    private final Mobble mobble;
    private final Notification notification;

    NotificationPoster(NotificationManager manager, Mobble mobble,
                               Notification notification) {
        this.manager = manager;
        this.mobble = mobble;
        this.notification = notification;
    }

    @Override
    public final void run() {
        try {
            // Clears all earlier notifications so only this one remains on screen.
            manager.cancelAll();
            manager.notify(mobble.mId, notification);
        } catch (Exception e) {
            // Any failure from the manager is printed and dropped, so a failed post never reaches
            // the handler's thread.
            e.printStackTrace();
        }
    }
}
