/*
 * Builds a notification dialog from the notifs and freecoins strings and a drawable, hides the
 * activity's menu, and then shows the dialog.
 */
package com.dralatra.mobbles.casual;

import com.dralatra.mobbles.R;

final class ShowAlertDialogRunnable implements Runnable {
    final MobbleActivity activity;

    ShowAlertDialogRunnable(MobbleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        NotificationDialog notificationsDialog = new NotificationDialog(
                this.activity, this.activity.handler3,
                this.activity.getString(R.string.notifs), this.activity
                .getString(R.string.freecoins), R.drawable.dipper_lighton);
        this.activity.hideMenu();
        notificationsDialog.show();
    }
}
