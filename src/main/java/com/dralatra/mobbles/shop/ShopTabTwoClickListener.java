package com.dralatra.mobbles.shop;

import android.view.View;

import com.dralatra.mobbles.R;

/**
 * Switches to tab 2, with the wallpapers category and title.
 */
final class ShopTabTwoClickListener implements View.OnClickListener {
    final Shopv3Activity activity;

    ShopTabTwoClickListener(Shopv3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Marks this tab selected, shows category 2 in the shop's list, then sets the matching title.
        Shopv3Activity.selectTab(activity, activity.secondTab);
        Shopv3Activity.showCategory(activity, 2);
        activity.titleView.setText(R.string.shop_title_wallpapers);
    }
}
