package com.dralatra.mobbles.shop;

import android.view.View;

import com.dralatra.mobbles.R;

final class Category6ClickListener implements View.OnClickListener {

	/** Calling activity. */
	final Shopv3Activity activity;

	Category6ClickListener(final Shopv3Activity gContext) {
		this.activity = gContext;
	}

	@Override
	public void onClick(final View v) {
		// Marks this tab selected, shows category 6 in the shop's list, then sets the matching title.
		Shopv3Activity.selectTab(activity, activity.fifthTab);
		Shopv3Activity.showCategory(activity, 6);
		activity.titleView.setText(R.string.shop_category_special);
	}
}
