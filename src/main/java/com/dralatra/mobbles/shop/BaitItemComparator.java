/*
 * Orders shop items for display: bait items go to the end, new items lead, then non-premium items
 * come before premium ones, each group ascending by price. Both arguments are cast to ShopItem, so
 * the sorted collection must hold only ShopItem instances.
 */
package com.dralatra.mobbles.shop;

import com.dralatra.mobbles.core.BaitItem;

import java.util.Comparator;

/**
 * Variation of the ItemComparator that puts bait items last, then sorts by
 * new items, premium content and price
 */
public final class BaitItemComparator implements Comparator {

	public BaitItemComparator() {
	}

	public final int compare(Object object, Object object1) {
		ShopItem item = (ShopItem) object;
		ShopItem item1 = (ShopItem) object1;

		// Bait status outranks every other key, so a new bait item still sorts after an old
		// non-bait one.
		if( ( item instanceof BaitItem ) && ( !( item1 instanceof BaitItem ) ) ) {
			return 1;
		} else if( ( !( item instanceof BaitItem ) ) && ( item1 instanceof BaitItem ) )
			return -1;
		else if( item.isNew() && !item1.isNew() )
			return -1;
		else if( !item.isNew() && item1.isNew() )
			return 1; // if one of them is new, then that one goes first
		else { // if one of them is premium, that one goes second
			// Price only separates two items that share the same premium flag, so a cheap premium
			// item still follows a pricier non-premium one.
			if( item.getPrice() > item1.getPrice() && !item.isPremium() && !item1.isPremium() ) // both non-premium
				return 1;
			else if( item.getPrice() < item1.getPrice() && !item.isPremium() && !item1.isPremium() )
				return -1;
			else if( !item.isPremium() && item1.isPremium() )
				return -1;
			else if( item.isPremium() && !item1.isPremium() )
				return 1; // sort exclusive premium items
			else if( item.isPremium() && item1.isPremium() && item.getPrice() < item1.getPrice() )
				return -1;
			else if( item.isPremium() && item1.isPremium() && item.getPrice() > item1.getPrice() )
				return 1; // sort all premium
		}
		return 0;
	}
}
