/*
 * Sorts shop items for display. Discounted items come first, then later expirations, then paid
 * items before free ones, then new items. Eggs are then ordered by referrals and fan requirement,
 * and other items by price, with non-premium before premium.
 */
package com.dralatra.mobbles.shop;

import com.dralatra.mobbles.core.Egg;

import java.util.Comparator;

/**
 * Defines the order in which the shop loads the different items to be
 * presented.
 */
public final class EggComparator implements Comparator {

	public final int compare( Object object, Object object1 ) {
		ShopItem item = (ShopItem) object;
		ShopItem item1 = (ShopItem) object1;

		// An item counts as discounted only when both its current price and its discount
		// expiration are non-zero. Example: price 100 with expiration 5, against a free item,
		// returns -1 here.
		if( item.getCurrentPrice() != 0
		&& item.getDiscountExpiration() != 0
		&& ( item1.getCurrentPrice() == 0 || item1.getDiscountExpiration() == 0 ) ) {
			return -1;
		} else if( ( item.getCurrentPrice() != 0 && item.getDiscountExpiration() != 0 )
		|| ( item1.getCurrentPrice() == 0 || item1.getDiscountExpiration() == 0 ) ) { // sort exclusive expiration items

			// A later expiration sorts first. Example: expirations 10 against 20 return 1, so the
			// one at 20 comes before.
			if( item.getExpiration() < item1.getExpiration() ) {
				return 1;
			} else if( item.getExpiration() > item1.getExpiration() ) {
				return -1;
			} else if( item.getDiscountExpiration() < item1.getDiscountExpiration() ) {
				return 1;
			} else if( item.getDiscountExpiration() > item1.getDiscountExpiration() ) {
				return -1;
			} else if( item.getCurrentPrice() == 0 && item1.getCurrentPrice() != 0 ) {
				return 1;
			} else if( item.getCurrentPrice() != 0 && item1.getCurrentPrice() == 0 ) {
				return -1;
			} else if( item1.isNew() && !item.isNew() ) {
				return 1;
			} else if( !item1.isNew() && item.isNew() ) {
				return -1; // sort NEW items --> egg order
			} else if( item instanceof Egg && item1 instanceof Egg ) {
				Egg egg1 = (Egg) item;
				Egg egg2 = (Egg) item1; // special sorting for eggs
				// Eggs needing fewer referrals come first. At equal referrals, eggs without a fan
				// requirement come first.
				if( egg1.referralsNeeded > egg2.referralsNeeded ) {
					return 1;
				} else if( egg1.referralsNeeded < egg2.referralsNeeded ) {
					return -1;
				} else if( egg1.facebookFanshipRequired && !egg2.facebookFanshipRequired ) {
					return 1;
				} else if( !egg1.facebookFanshipRequired && egg2.facebookFanshipRequired ) {
					return -1;
				} else {
					return 0;
				}
			} else if( item.getPrice() > item1.getPrice()
			&& !item.isPremium() && !item1.isPremium() ) { // sort exclusive non-premium items

				return 1;
			} else if( item.getPrice() < item1.getPrice()
			&& !item.isPremium() && !item1.isPremium() ) {
				return -1;
			} else if( !item.isPremium() && item1.isPremium() ) {
				return -1;
			} else if( item.isPremium() && !item1.isPremium() ) { // sort exclusive premium items
				return 1;
			} else if( item.isPremium()
			&& item1.isPremium()
			&& item.getPrice() < item1.getPrice() ) {
				return -1;
			} else if( item.isPremium()
			&& item1.isPremium()
			&& item.getPrice() > item1.getPrice() ) { // sort all premiums
				return 1;
			}
		} else {
			// Reached when the first item is not discounted and the second is. The first item then
			// sorts after.
			return 1;
		}
		return 0;
	}
}
