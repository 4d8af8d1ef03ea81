package com.dralatra.mobbles.shop;

/**
 * Reloads only the adapter of the current tab. Any other tab value, such as 5 or 6, reloads
 * nothing before shopAdapter is attached.
 */
final class ShopRefreshRunnable implements Runnable {
    final Shopv3Activity activity;

    ShopRefreshRunnable(Shopv3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.currentTab == 4) {
            activity.fourthTabAdapter.reload(false, false);
        }
        else if (activity.currentTab == 3) {
            activity.thirdTabAdapter.reload(false, false);
        }
        else if (activity.currentTab == 2) {
            activity.secondTabAdapter.reload(false, false);
        }
        else if (activity.currentTab == 1) {
            activity.firstTabAdapter.reload(false, false);
        }
        else if (activity.currentTab == 7) {
            activity.seventhTabAdapter.reload(false, false);
        }
        activity.itemsView.setAdapter(activity.shopAdapter);

        // The "moreMobDolls" intent extra jumps straight to the mobb doll offers once the shop is
        // loaded.
        if (activity.getIntent().getBooleanExtra("moreMobDolls", false)) {
            activity.showMoreMobbDolls();
        }

        activity.onShopLoaded();
        activity.onShopReady();
    }

}
