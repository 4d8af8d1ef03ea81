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
		// Marks category 3 selected, swaps in the wallpaper list, then sets the matching title.
		activity.selectCategory(3);
		activity.changeCategory(activity.wallpaperItems);
		activity.categoryTitle.setText(R.string.shop_category_wallpapers);
	}
}
