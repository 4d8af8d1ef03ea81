package com.dralatra.mobbles.shop;

import android.view.View;

import com.dralatra.mobbles.R;

/**
 * Switches to tab 1. The number must match the shop's category filter, because ShopRefreshRunnable
 * opens the tab of the "type" extra's category.
 */
final class ShopTabOneClickListener implements View.OnClickListener {
    final Shopv3Activity activity;

    ShopTabOneClickListener(Shopv3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Marks this tab selected, shows category 1 in the shop's list, then sets the matching title.
        Shopv3Activity.selectTab(activity, activity.firstTab);
        Shopv3Activity.showCategory(activity, 1);
        activity.titleView.setText(R.string.shop_title_lottery);
    }
}
