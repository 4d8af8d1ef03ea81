package com.dralatra.mobbles.shop;

import android.view.View;

import com.dralatra.mobbles.R;

/**
 * Switches to tab 1. The number must match the adapter, because ShopRefreshRunnable reloads by
 * currentTab.
 */
final class ShopTabOneClickListener implements View.OnClickListener {
    final Shopv3Activity activity;

    ShopTabOneClickListener(Shopv3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectTab(1);
        activity.showAdapter(activity.firstTabAdapter);
        activity.titleText.setText(R.string.shop_title_lottery);
    }
}
