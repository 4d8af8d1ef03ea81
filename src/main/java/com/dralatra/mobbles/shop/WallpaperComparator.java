/*
 * Orders wallpapers for the shop listing; only wallpapers can be passed, since each argument is
 * cast. When the filter kind is nonzero, its wallpapers come first. After that the order is kind
 * id ascending, new before old, cheaper first when neither is premium, and non-premium before
 * premium. With filter 3, kinds 3 and 1 sort as 3 then 1; without a filter, as 1 then 3.
 */
package com.dralatra.mobbles.shop;

import com.dralatra.mobbles.core.Wallpaper;

import java.util.Comparator;

public final class WallpaperComparator implements Comparator {

	private int kindFilter = 0;

	public WallpaperComparator(int kind) {
		kindFilter = kind;

	}

	@Override
	public int compare(Object lhs, Object rhs) {

		int sortValue = 0;

		ShopItem item = (ShopItem) lhs;
		ShopItem item2 = (ShopItem) rhs;

		Wallpaper w1 = (Wallpaper) item;
		Wallpaper w2 = (Wallpaper) item2;

		if (kindFilter != 0 && w1.mBelongsToKindId == kindFilter
				&& w2.mBelongsToKindId != kindFilter) {
			sortValue = -1;
		} else

		if (kindFilter != 0 && w1.mBelongsToKindId != kindFilter
				&& w2.mBelongsToKindId == kindFilter) {
			sortValue = 1;
		} else if (w1.mBelongsToKindId > w2.mBelongsToKindId) {
			sortValue = 1;
		} else if (w1.mBelongsToKindId < w2.mBelongsToKindId) {
			sortValue = -1;
		} else if (!w1.isNew() && w2.isNew()) {
			sortValue = 1;
		} else if (w1.isNew() && !w2.isNew()) {
			sortValue = -1;
		} else if (w1.getPrice() > w2.getPrice()
				&& !(w1.isPremium() || w2.isPremium())) {
			sortValue = 1;
		} else if (w1.getPrice() < w2.getPrice()
				&& !(w1.isPremium() || w2.isPremium())) {
			sortValue = -1;
		} else if (!w1.isPremium() && w2.isPremium()) {
			sortValue = -1;
		} else if (w1.isPremium() && !w2.isPremium()) {
			sortValue = 1;
		} else {
			sortValue = 0;
		}

		return sortValue;

	}

}
