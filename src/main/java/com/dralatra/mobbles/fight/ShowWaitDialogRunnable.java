/*
 * Runnable posted to the UI thread by FightStartRunnable. It builds an ImageProgressDialog titled
 * please_wait at progress 0, stores it in the activity's infoDialog field and shows it.
 */
package com.dralatra.mobbles.fight;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.ImageProgressDialog;

final class ShowWaitDialogRunnable implements Runnable {
    final FightStartRunnable parent;

    ShowWaitDialogRunnable(FightStartRunnable fightStartRunnable) {
        this.parent = fightStartRunnable;
    }

    public void run() {
        this.parent.activity.infoDialog = new ImageProgressDialog(parent.activity, null, "");
        this.parent.activity.infoDialog.setTitle(this.parent.activity.getString(R.string.please_wait));
        this.parent.activity.infoDialog.setProgress(0);
        // Not cancelable, so the back key cannot close it and code must dismiss it.
        this.parent.activity.infoDialog.setCancelable(false);
        this.parent.activity.infoDialog.show();
    }
}
