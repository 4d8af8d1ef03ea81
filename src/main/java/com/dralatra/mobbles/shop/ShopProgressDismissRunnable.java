/*
 * Closes the activity's progress notifier when one has been created, and does nothing otherwise.
 */
package com.dralatra.mobbles.shop;

final class ShopProgressDismissRunnable implements Runnable {
    final Shopv3Activity activity;

    ShopProgressDismissRunnable(Shopv3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.uiNotifier != null) {
            activity.uiNotifier.dismiss();
        }
    }
}
