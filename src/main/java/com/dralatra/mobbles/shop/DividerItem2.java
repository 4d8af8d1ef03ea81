package com.dralatra.mobbles.shop;

import android.content.Context;

import com.dralatra.mobbles.util.imagecache.ImageCache;

/**
 * Divider entry shown between the items of the shop list.
 */
public final class DividerItem2 extends ShopItem {

	public boolean selected;

	public DividerItem2( boolean selected ) {
		this.selected = selected;
	}

	@Override
	public final void bindView( Context context, ImageCache imageLoader, ShopItemListener2 listener ) {
	}

	@Override
	public final String getIconPath() {
		return null;
	}

	@Override
	public final String getType() {
		return "divider";
	}
}
