package com.dralatra.mobbles.shop;

import android.view.View;

import com.dralatra.mobbles.R;

final class Category3ClickListener implements View.OnClickListener {
	/** Calling activity. */
	final Shopv3Activity activity;

	Category3ClickListener(final Shopv3Activity gContext) {
		this.activity = gContext;
	}

	@Override
	public void onClick(final View v) {
		// Marks this tab selected, shows category 3 in the shop's list, then sets the matching title.
		Shopv3Activity.selectTab(activity, activity.fourthTab);
		Shopv3Activity.showCategory(activity, 3);
		activity.titleView.setText(R.string.shop_category_wallpapers);
	}
}
