/*
 * Shows a failure dialog marked non-cancelable, whose OK button finishes the shop activity through
 * ShopExitDialogClickListener, which reads the activity through this runnable.
 */
package com.dralatra.mobbles.shop;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.BaseDialog;

final class ShopExitDialogRunnable implements Runnable {
    final Shopv3Activity activity;

    ShopExitDialogRunnable(Shopv3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new BaseDialog(activity, (byte) 0)
        .setTitleResource(R.string.dialog_failure)
        .setPositiveButton(activity.getString(R.string.ok), new ShopExitDialogClickListener(this))
        .setCancelable(false).show();
    }
}
