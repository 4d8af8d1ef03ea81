/*
 * Met once the wish list counter reaches 5; progress pairs the counter with 5, so a counter of 2
 * gives (2, 5).
 */
package com.dralatra.mobbles.achievements;

import android.util.Pair;

/** Wish'lists achievements */
final class WishListFiveRule implements AchievementCriterion{

	@Override 
	public boolean isMet(PlayerStats stats){ 
		return stats.wishListCount.getValue() >= 5;
	}
	@Override
	public Pair<Integer, Integer> getProgress(PlayerStats stats){ 
		return new Pair<Integer, Integer>(stats.wishListCount.getValue(), 5);
	}
}
