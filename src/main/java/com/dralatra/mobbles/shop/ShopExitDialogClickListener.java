/*
 * OK handler of the shop exit dialog, which finishes the activity held by ShopExitDialogRunnable
 * and so closes the shop.
 */
package com.dralatra.mobbles.shop;

import android.view.View;

final class ShopExitDialogClickListener implements View.OnClickListener {
    final ShopExitDialogRunnable parent;

    ShopExitDialogClickListener(ShopExitDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.finish();
    }
}
