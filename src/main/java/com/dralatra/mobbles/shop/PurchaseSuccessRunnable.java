/*
 * Finishes a successful download on the UI thread by reloading the mobble sets, clearing the image
 * cache and closing the progress notifier. A charged purchase also debits the wallet, closes the
 * open item dialogs, logs analytics and refreshes the balance. Every path then shows the "created"
 * message and refreshes the list; for an egg, the activity returns RESULT_FIRST_USER, finishes and
 * logs the download time.
 */
package com.dralatra.mobbles.shop;

import android.app.Activity;
import android.os.Bundle;

import com.dralatra.mobbles.AnalyticsEvents;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.Egg;
import com.dralatra.mobbles.core.PackMobbDolls;
import com.dralatra.mobbles.core.Wallet;
import com.dralatra.mobbles.core.Wallpaper;
import com.dralatra.mobbles.util.Analytics;
import com.dralatra.mobbles.util.imagecache.ImageCache;

final class PurchaseSuccessRunnable implements Runnable {
    private final ShopItem item;
    private final long startTime;
    final PurchaseCallback parent;
    private final ImageCache loader;
    private final boolean charged;

    PurchaseSuccessRunnable(PurchaseCallback parent, ImageCache loader, boolean charged, ShopItem item, long startTime) {
        this.parent = parent;
        this.loader = loader;
        this.charged = charged;
        this.item = item;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        // The notifier is dismissed a few lines down without a null check, so it must exist
        // whenever a download succeeds, unlike the failure path, which checks.
        Shopv3Activity.reloadMobbleSets(parent.activity);

        // clear the cache
        loader.clearCache();

        // hide progress dialog
        parent.activity.uiNotifier.dismiss();

        // update UI
        if (charged) {
            // Only a positive display price on a non-premium item is debited, as crystals: a price
            // of 50 calls addCristals(-50). Premium and free items leave the wallet alone here.
            if (item.getDisplayPrice() > 0 && !item.isPremium()) {
                Wallet.getInstance().addCristals(-item.getDisplayPrice());
            }

            // close the open item dialogs
            if (parent.activity.currentTask != null && parent.activity.currentTask.isShowing()) {
                parent.activity.currentTask.dismiss();
            }
            if (parent.activity.purchaseDialog != null && parent.activity.purchaseDialog.isShowing()) {
                parent.activity.purchaseDialog.dismiss();
            }

            if (!(item instanceof PackMobbDolls)) {
                int sparedItemId;
                if (item instanceof Wallpaper) {
                    sparedItemId = ((Wallpaper) item).kindId;
                } else {
                    sparedItemId = item.mId;
                }
            }

            //analytics
            if (item instanceof Egg) {
                Egg egg = (Egg) item;
                Bundle params = new Bundle();
                params.putInt("type", egg.mId);
                Analytics.logEvent("Buy Egg", params);
            }

            Bundle params = new Bundle();
            params.putString("id", item.mId + "");
            params.putString("type", item.getType() + "");
            params.putString("isPremium", item.isPremium() + "");
            // Analytics records getPrice, the full price, while the debit above uses
            // getDisplayPrice.
            params.putInt("price", item.getPrice());
            Analytics.logEvent("Shop Buy Item", params);

            parent.activity.refreshBalance();
        }

        // display a dialogue for the user to say what he got
        String title = parent.activity.getString(R.string.shop_dialog_created);

        Shopv3Activity.requestItemMessage(parent.activity, item, title);
        parent.activity.itemAdapter.notifyDataSetChanged();
        // The load time runs from startTime to now, so a download started 4,000 ms earlier logs
        // 4000. Arriving through the "openItem" extra also tracks a suggestion event.
        if (item instanceof Egg) {
            parent.activity.setResult(Activity.RESULT_FIRST_USER);
            parent.activity.finish();
            AnalyticsEvents.trackLoading(parent.activity, "shop_download_egg", System.currentTimeMillis() - startTime);
            if (parent.activity.getIntent().hasExtra("openItem")) {
                AnalyticsEvents.trackNamedEvent("SUGGESTION_BOUGHT_EGG_AFTER_CLICKING");
            }
        }
    }
}
