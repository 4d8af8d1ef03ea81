/*
 * A blank list entry that marks where foods or baits start in the shop list. It has no icon, its
 * bindView does nothing, and its type is "divider".
 */
package com.dralatra.mobbles.shop;

import android.content.Context;

import com.dralatra.mobbles.util.imagecache.ImageCache;

/**
 * Divider entry shown above the foods, or above the baits, of the shop list.
 */
public final class FoodBaitDivider extends ShopItem {

	/**
	 * Tells which section this divider opens: true for baits, false for foods.
	 */
	public boolean isBait;

	public FoodBaitDivider( boolean isBait ) {
		this.isBait = isBait;
	}

	@Override
	public final void bindView( Context context, ImageCache imageLoader, ShopItemListener2 listener ) {
	}

	@Override
	public final String getIconPath() {
		// No icon path, so there is nothing to load for a divider.
		return null;
	}

	@Override
	public final String getType() {
		// The type string that marks this entry as a divider rather than a product.
		return "divider";
	}
}
