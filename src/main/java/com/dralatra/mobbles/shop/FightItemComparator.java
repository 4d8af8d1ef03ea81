/*
 * Orders fight items by ascending level, then by family name ignoring case, then non-premium
 * before premium, then ascending price; any pair where either item is not a FightItem compares as
 * equal.
 */
package com.dralatra.mobbles.shop;

import com.dralatra.mobbles.fight.FightItem;

import java.util.Comparator;

/**
 * Variation of the ItemComparator that sorts fight items by level, family,
 * premium status and price
 */
public final class FightItemComparator implements Comparator {

	public FightItemComparator() {
	}

	public final int compare(Object object, Object object1) {
		ShopItem item = (ShopItem) object;
		ShopItem item1 = (ShopItem) object1;

		if ((item instanceof FightItem) && (item1 instanceof FightItem)) {
			final FightItem bi = (FightItem) item;
			final FightItem bi1 = (FightItem) item1;

			if (bi == null || bi1 == null) {
				return 0;
			}
			// sort the items by level
			if (bi.getLevel() <= bi1.getLevel()) {
				if (bi.getLevel() < bi1.getLevel()) {
					return -1;
				}
				// sort the items by family
				final int compare = bi.family
						.compareToIgnoreCase(bi1.family);
				if (compare != 0) {
					return compare;
				}
				// sort exclusively by Premium
				if (bi.isPremium() && !bi1.isPremium()) {
					return 1;
				} else if (!bi.isPremium() && bi1.isPremium()) {
					return -1;
				}
				// sort by Price
				final Integer i = bi.getPrice();
				return i.compareTo(bi1.getPrice());
			}
			return 1;
		}
		return 0;
	}
}
