/*
 * Met when victories reach at least 50; progress pairs the victory count with the target of 50.
 */
package com.dralatra.mobbles.achievements;

import android.util.Pair;

final class Victories50Rule implements AchievementCriterion{

	@Override 
	public boolean isMet(PlayerStats stats){ 
		return stats.victories.getValue() >= 50;
	}
	@Override
	public Pair<Integer, Integer> getProgress(PlayerStats stats){ 
		return new Pair<Integer, Integer>(stats.victories.getValue(), 50);
	}
}
