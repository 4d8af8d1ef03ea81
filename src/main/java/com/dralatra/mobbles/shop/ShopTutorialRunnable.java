/*
 * Shows the shop tutorial through Tuto.show with the activity's UI handler, Tuto.showedShopTuto
 * and null as its arguments.
 */
package com.dralatra.mobbles.shop;

import com.dralatra.mobbles.Tuto;

final class ShopTutorialRunnable implements Runnable {
    final Shopv3Activity activity;

    ShopTutorialRunnable(Shopv3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Tuto.show(activity, activity.uiHandler, Tuto.showedShopTuto, null);
    }
}
