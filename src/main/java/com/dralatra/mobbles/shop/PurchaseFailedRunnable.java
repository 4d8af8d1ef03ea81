/*
 * On the UI thread, closes the activity's progress notifier if there is one, then shows a failure
 * dialog with an OK button that has no click listener.
 */
package com.dralatra.mobbles.shop;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.BaseDialog;

final class PurchaseFailedRunnable implements Runnable {
    final PurchaseCallback parent;

    PurchaseFailedRunnable(PurchaseCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.activity.uiNotifier != null) parent.activity.uiNotifier.dismiss();
        new BaseDialog(parent.activity, (byte) 0).setTitleResource(R.string.dialog_failure).setPositiveButtonResource(R.string.ok, null).show();
    }
}
