/*
 * Runs on the UI thread and builds a mobb dolls pack from a confirmed pending payment, using the
 * activity's last dolls pack id and the confirmed amount. It shows the pack through
 * requestItemMessage with the "created" title, reaching the activity through its parent runnable.
 */
package com.dralatra.mobbles.shop;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.PackMobbDolls;

final class PendingPaymentGrantRunnable implements Runnable {
    private final PendingPaymentConfimation confirmation;
    final PendingPaymentRunnable parent;

    PendingPaymentGrantRunnable(PendingPaymentRunnable parent, PendingPaymentConfimation confirmation) {
        this.parent = parent;
        this.confirmation = confirmation;
    }

    @Override
    public void run() {
        PackMobbDolls prize = new PackMobbDolls();
        prize.mId = Shopv3Activity.lastDollsPackId;
        prize.mMobbDollsValue= confirmation.mobbdolls.getValue();
        Shopv3Activity.requestItemMessage(parent.activity, prize, parent.activity.getString(R.string.shop_dialog_created));
    }
}
