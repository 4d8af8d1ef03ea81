/*
 * Met when cumulated cristals reach 1,000,000, written as 1000 * 1000, which fits in an int;
 * progress pairs that total with the same target.
 */
package com.dralatra.mobbles.achievements;

import android.util.Pair;

/** Cristal's achievements */
final class CristalsMillionRule implements AchievementCriterion{
	@Override 
	public boolean isMet(PlayerStats stats){ 
		return stats.cristalsCumulated.getValue() >= 1000 * 1000;
	}
	@Override
	public Pair<Integer, Integer> getProgress(PlayerStats stats){ 
		return new Pair<Integer, Integer>(stats.cristalsCumulated.getValue(), 1000 * 1000);
	}
}
