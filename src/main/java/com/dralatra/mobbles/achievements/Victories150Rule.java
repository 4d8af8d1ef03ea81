/*
 * Met at 150 or more victories; progress pairs the victory count with the target of 150.
 */
package com.dralatra.mobbles.achievements;

import android.util.Pair;

final class Victories150Rule implements AchievementCriterion{

	@Override 
	public boolean isMet(PlayerStats stats){ 
		return stats.victories.getValue() >= 150;
	}
	@Override
	public Pair<Integer, Integer> getProgress(PlayerStats stats){ 
		return new Pair<Integer, Integer>(stats.victories.getValue(), 150);
	}
}
