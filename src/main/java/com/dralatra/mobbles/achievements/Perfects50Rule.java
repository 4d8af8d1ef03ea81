/*
 * Met when the perfect count is at least 50; progress pairs that count with the target of 50.
 */
package com.dralatra.mobbles.achievements;

import android.util.Pair;

final class Perfects50Rule implements AchievementCriterion{

	@Override 
	public boolean isMet(PlayerStats stats){ 
		return stats.perfects.getValue() >= 50;
	}
	@Override
	public Pair<Integer, Integer> getProgress(PlayerStats stats){ 
		return new Pair<Integer, Integer>(stats.perfects.getValue(), 50);
	}
}
