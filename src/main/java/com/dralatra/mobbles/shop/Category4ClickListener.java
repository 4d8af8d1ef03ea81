package com.dralatra.mobbles.shop;

import android.view.View;

import com.dralatra.mobbles.R;

final class Category4ClickListener implements View.OnClickListener {

	/** Calling activity. */
	final Shopv3Activity activity;

	Category4ClickListener(final Shopv3Activity gContext) {
		this.activity = gContext;
	}

	@Override
	public void onClick(final View v) {
		// Marks this tab selected, shows category 4 in the shop's list, then sets the matching title.
		Shopv3Activity.selectTab(activity, activity.thirdTab);
		Shopv3Activity.showCategory(activity, 4);
		activity.titleView.setText(R.string.shop_category_health);
	}
}
