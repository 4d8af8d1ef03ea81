/*
 * Shop list entry that only carries a section label: it reports type "divider", has no icon path
 * and binds nothing. ShopAdapter draws it as a category header.
 */
package com.dralatra.mobbles.shop;

import android.content.Context;

import com.dralatra.mobbles.util.imagecache.ImageCache;

public final class DividerItem extends ShopItem {
	public String label;

	public DividerItem(String text) {
		label = text;
	}

	@Override
	public String getType() {
		return "divider";
	}

	@Override
	public String getIconPath() {
		return null;
	}

	@Override
	public void bindView(Context context, ImageCache imageLoader,
			ShopItemListener2 listener) {

	}

}
