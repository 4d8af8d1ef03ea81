/*
 * Shows download progress on the activity's notifier, scaling the fraction by 100 and truncating,
 * so 0.375 gives 37. The notifier must already exist, since it is not checked for null.
 */
package com.dralatra.mobbles.shop;

final class PurchaseProgressRunnable implements Runnable {
    private final float progress;
    final PurchaseCallback parent;

    PurchaseProgressRunnable(PurchaseCallback parent, float progress) {
        this.parent = parent;
        this.progress = progress;
    }

    @Override
    public void run() {
        parent.activity.uiNotifier.setProgress((int) (100 * progress));
    }
}
