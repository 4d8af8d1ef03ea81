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
		// Marks category 4 selected, swaps in the health list, then sets the matching title.
		activity.selectCategory(4);
		activity.changeCategory(activity.healthItems);
		activity.categoryTitle.setText(R.string.shop_category_health);
	}
}
