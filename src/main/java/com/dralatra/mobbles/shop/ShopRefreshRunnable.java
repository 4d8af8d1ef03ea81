package com.dralatra.mobbles.shop;

import com.dralatra.mobbles.ui.ToggleImageButton;

/**
 * Runs on the UI thread once the shop data is parsed: attaches the list's adapter and presses the
 * tab of the requested category ("type" extra), whose listener fills the list. Tabs and categories
 * pair as in the tab listeners; any other value opens the eggs (4).
 */
final class ShopRefreshRunnable implements Runnable {
    final Shopv3Activity activity;

    ShopRefreshRunnable(Shopv3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.itemList.setAdapter(activity.itemAdapter);
        ToggleImageButton tab;
        switch (activity.filterType) {
        case 1:
            tab = activity.firstTab;
            break;
        case 2:
            tab = activity.secondTab;
            break;
        case 3:
            tab = activity.fourthTab;
            break;
        case 6:
            tab = activity.fifthTab;
            break;
        case 7:
            tab = activity.sixthTab;
            break;
        default:
            tab = activity.thirdTab;
            break;
        }
        tab.setPressedState(false, false);

        // The "moreMobDolls" intent extra jumps straight to the mobb doll offers once the shop is
        // loaded.
        if (activity.getIntent().getBooleanExtra("moreMobDolls", false)) {
            activity.openPayActivity();
        }

        Shopv3Activity.resumePendingPayment(activity);
        Shopv3Activity.openRequestedItem(activity);
        Shopv3Activity.runShopTask(activity);
    }

}
