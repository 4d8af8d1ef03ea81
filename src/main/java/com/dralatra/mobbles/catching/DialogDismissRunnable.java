/*
 * Delayed closer for the reward dialog shown by ZoneDialog.showReward; the isShowing check skips a
 * dialog the user already closed.
 */
package com.dralatra.mobbles.catching;

import com.dralatra.mobbles.ui.BaseDialog;

final class DialogDismissRunnable
implements Runnable {
    final ZoneDialog zone;
    private final BaseDialog dialog;

    DialogDismissRunnable(ZoneDialog zoneDialog, BaseDialog baseDialog) {
        this.zone = zoneDialog;
        this.dialog = baseDialog;
    }

    @Override
    public final void run() {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
