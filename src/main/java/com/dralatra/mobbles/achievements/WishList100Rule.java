/*
 * Met when the wish list counter reaches at least 100; progress pairs that counter with the target
 * of 100.
 */
package com.dralatra.mobbles.achievements;

import android.util.Pair;

final class WishList100Rule implements AchievementCriterion{

	@Override 
	public boolean isMet(PlayerStats stats){ 
		return stats.wishListCount.getValue() >= 100;
	}
	@Override
	public Pair<Integer, Integer> getProgress(PlayerStats stats){ 
		return new Pair<Integer, Integer>(stats.wishListCount.getValue(), 100);
	}
}
