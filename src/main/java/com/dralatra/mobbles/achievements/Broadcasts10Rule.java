/*
 * Met when at least 10 broadcasts are recorded; progress pairs the current broadcast count with
 * the target of 10.
 */
package com.dralatra.mobbles.achievements;

import android.util.Pair;

final class Broadcasts10Rule implements AchievementCriterion{
	@Override 
	public boolean isMet(PlayerStats stats){ 
		return stats.broadcasts.getValue() >= 10;
	}
	@Override
	public Pair<Integer, Integer> getProgress(PlayerStats stats){ 
		return new Pair<Integer, Integer>(stats.broadcasts.getValue(), 10);
	}
}
