/*
 * Can run on any thread and hands the confirmation to PendingPaymentGrantRunnable via
 * runOnUiThread, which runs it at once when already on the UI thread.
 */
package com.dralatra.mobbles.shop;

final class PendingPaymentRunnable implements Runnable {
    private final PendingPaymentConfimation confirmation;
    final Shopv3Activity activity;

    PendingPaymentRunnable(Shopv3Activity activity, PendingPaymentConfimation confirmation) {
        this.activity = activity;
        this.confirmation = confirmation;
    }
    
    @Override
    public void run() {
        // ensure that we do it in the UI thread:
        activity.runOnUiThread(new PendingPaymentGrantRunnable(this, confirmation));
    }
}
