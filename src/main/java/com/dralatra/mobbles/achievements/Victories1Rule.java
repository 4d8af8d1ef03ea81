/*
 * Met after the first victory, since the count must be above zero; progress pairs the victory
 * count with 1.
 */
package com.dralatra.mobbles.achievements;

import android.util.Pair;

/** Victories */
final class Victories1Rule implements AchievementCriterion{

	@Override 
	public boolean isMet(PlayerStats stats){ 
		return stats.victories.getValue() > 0;
	}
	@Override
	public Pair<Integer, Integer> getProgress(PlayerStats stats){ 
		return new Pair<Integer, Integer>(stats.victories.getValue(), 1);
	}
}
