/*
 * Writes the wallet balance into the activity's balance view as crystals then coins, so 12
 * crystals and 340 coins show "12 / 340"; it must run on the UI thread.
 */
package com.dralatra.mobbles.shop;

import android.widget.TextView;

import com.dralatra.mobbles.core.Wallet;

final class ShopCoinCountRunnable implements Runnable {
    final Shopv3Activity activity;

    ShopCoinCountRunnable(Shopv3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.balanceView.setText(Wallet.getInstance().getCristals() + " / " + Wallet.getInstance().getCoins());
    }
}
