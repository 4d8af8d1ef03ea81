/*
 * Resets the activity's progress notifier for a new download. It shows the item's image from the
 * app component, the downloading message and progress 0, shows the notifier only if it is not
 * already showing, and then makes it cancelable. uiNotifier must already exist, since it is used
 * without a null check.
 */
package com.dralatra.mobbles.shop;

import com.dralatra.mobbles.R;

final class ShopProgressRunnable implements Runnable {
    private final ShopItem item;
    final Shopv3Activity activity;

    ShopProgressRunnable(Shopv3Activity activity, ShopItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        activity.uiNotifier.setImage(activity.appComponent.getBitmap(item.getLabel()));
        activity.uiNotifier.setMessage(activity.getString(R.string.shop_downloading));
        activity.uiNotifier.setProgress(0);
        if (!activity.uiNotifier.isShowing()) {
            activity.uiNotifier.show();
        }
        activity.uiNotifier.setMessage(activity.getString(R.string.shop_downloading));
        activity.uiNotifier.setCancelable(true);
    }
}
