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
		// Marks category 6 selected, swaps in the special list, then sets the matching title.
		activity.selectCategory(6);
		activity.changeCategory(activity.specialItems);
		activity.categoryTitle.setText(R.string.shop_category_special);
	}
}
