/*
 * Orders MobbleSet shop items so that sets of the kind given to the constructor come first, then
 * by ascending kind id, then new before old. Non-premium sets come before premium ones, and
 * non-premium sets are ascending by price. Both arguments are cast to MobbleSet, so any other item
 * in the list throws ClassCastException.
 */
package com.dralatra.mobbles.shop;

import com.dralatra.mobbles.core.MobbleSet;

import java.util.Comparator;

/**
 * Defines the order in which the mobble sets are sorted, with the sets of the
 * given mobble kind first.
 */
public final class MobbleSetComparator implements Comparator {

	private int mKindId;

	public MobbleSetComparator( int kindId ) {
		this.mKindId = kindId;
	}

	@Override
	public final int compare( final Object o1, final Object o2 ) {
		final ShopItem item = (ShopItem) o1;
		final ShopItem item2 = (ShopItem) o2;

		final MobbleSet set1 = (MobbleSet) item;
		final MobbleSet set2 = (MobbleSet) item2;

		// Special check for current mobble
		if( set1.mMobbleKindId == mKindId && set2.mMobbleKindId != mKindId ) {
			return -1;
		} else if( set1.mMobbleKindId != mKindId && set2.mMobbleKindId == mKindId ) {
			return 1;
		}
		// A lower kind returns -1 and a higher kind falls to the 1 below; premium sets of the same
		// kind and newness are not ordered by price and compare equal.
		if( set1.mMobbleKindId <= set2.mMobbleKindId ) {
			if( set1.mMobbleKindId < set2.mMobbleKindId ) {
				return -1;
			} else {
				if( !set1.isNew() && set2.isNew() ) {
					return 1;
				} else if( set1.isNew() && !set2.isNew() ) {
					return -1; // sort NEW items
				} else if( set1.getPrice() > set2.getPrice()
				&& !set1.isPremium() && !set2.isPremium() ) { // sort exclusive non-premium items

					return 1;
				} else if( set1.getPrice() < set2.getPrice()
				&& !set1.isPremium() && !set2.isPremium() ) {
					return -1;
				} else if( !set1.isPremium() && set2.isPremium() ) {
					return -1;
				} else if( set1.isPremium() && !set2.isPremium() ) {
					return 1; // sort exclusive premium items
				}
			}
		} else {
			return 1;
		}
		return 0;
	}
}
