/*
 * Receives download callbacks for a bought shop item and moves each onto the UI thread. Success
 * goes to PurchaseSuccessRunnable with the cache, charge flag, item and start time captured at
 * construction. Progress goes to PurchaseProgressRunnable and failure to PurchaseFailedRunnable,
 * and each runnable reaches the activity through this callback.
 */
package com.dralatra.mobbles.shop;

import com.dralatra.mobbles.util.imagecache.ImageCache;

final class PurchaseCallback implements ShopItemListener2 {
    private final ShopItem item;
    private final long startTime;
    final Shopv3Activity activity;
    private final ImageCache loader;
    private final boolean charged;

    PurchaseCallback(Shopv3Activity activity, ImageCache loader, boolean charged, ShopItem shopItem, long startTime) {
        this.activity = activity;
        this.loader = loader;
        this.charged = charged;
        this.item = shopItem;
        this.startTime = startTime;
    }

    @Override
    public void onSuccess(ShopItem downloadedItem) {
        activity.runOnUiThread(new PurchaseSuccessRunnable(this, this.loader, this.charged, this.item, this.startTime));
    }

    @Override
    public void onProgress(float progress) {
        activity.runOnUiThread(new PurchaseProgressRunnable(this, progress));
    }

    @Override
    public void onFailure() {
        activity.runOnUiThread(new PurchaseFailedRunnable(this));
    }
}
