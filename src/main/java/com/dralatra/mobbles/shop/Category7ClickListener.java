package com.dralatra.mobbles.shop;

import android.view.View;

import com.dralatra.mobbles.R;

final class Category7ClickListener implements View.OnClickListener {

	/** Calling activity. */
	final Shopv3Activity activity;

	Category7ClickListener(final Shopv3Activity gContext) {
		this.activity = gContext;
	}

	@Override
	public void onClick(final View v) {
		// Marks category 7 selected, swaps in the starting list, then sets the matching title.
		activity.selectCategory(7);
		activity.changeCategory(activity.startingItems);
		activity.categoryTitle.setText(R.string.shop_category_starting);
	}
}
