package com.dralatra.mobbles.shop;

import android.view.View;

import com.dralatra.mobbles.R;

/**
 * Switches to tab 2, with the wallpapers adapter and title.
 */
final class ShopTabTwoClickListener implements View.OnClickListener {
    final Shopv3Activity activity;

    ShopTabTwoClickListener(Shopv3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectTab(2);
        activity.showAdapter(activity.secondTabAdapter);
        activity.titleText.setText(R.string.shop_title_wallpapers);
    }
}
