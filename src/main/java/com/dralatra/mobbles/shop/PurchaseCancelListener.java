/*
 * Cancelling the dialog this listens to, for example with the back key, aborts the given item's
 * download through cancelDownload.
 */
package com.dralatra.mobbles.shop;

import android.content.DialogInterface;

final class PurchaseCancelListener implements DialogInterface.OnCancelListener {
    private final ShopItem item;
    final Shopv3Activity activity;

    PurchaseCancelListener(Shopv3Activity activity, ShopItem shopItem) {
        this.activity = activity;
        this.item = shopItem;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        item.cancelDownload();
    }
}
