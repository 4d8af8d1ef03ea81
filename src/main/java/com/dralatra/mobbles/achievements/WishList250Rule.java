/*
 * Met once the wish list counter is 250 or more; progress pairs that counter with the target of
 * 250.
 */
package com.dralatra.mobbles.achievements;

import android.util.Pair;

final class WishList250Rule implements AchievementCriterion{

	@Override 
	public boolean isMet(PlayerStats stats){ 
		return stats.wishListCount.getValue() >= 250;
	}
	@Override
	public Pair<Integer, Integer> getProgress(PlayerStats stats){ 
		return new Pair<Integer, Integer>(stats.wishListCount.getValue(), 250);
	}
}
