/*
 * Met once perfects reach at least 10; progress returns the perfect count with 10, so 4 perfects
 * gives (4, 10).
 */
package com.dralatra.mobbles.achievements;

import android.util.Pair;

/** perfect achievements */
final class Perfects10Rule implements AchievementCriterion{

	@Override 
	public boolean isMet(PlayerStats stats){ 
		return stats.perfects.getValue() >= 10;
	}
	@Override
	public Pair<Integer, Integer> getProgress(PlayerStats stats){ 
		return new Pair<Integer, Integer>(stats.perfects.getValue(), 10);
	}
}
