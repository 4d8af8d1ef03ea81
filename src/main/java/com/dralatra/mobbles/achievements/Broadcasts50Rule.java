/*
 * Met at 50 or more broadcasts, so exactly 50 qualifies; progress gives the broadcast count paired
 * with 50.
 */
package com.dralatra.mobbles.achievements;

import android.util.Pair;

final class Broadcasts50Rule implements AchievementCriterion{
	@Override 
	public boolean isMet(PlayerStats stats){ 
		return stats.broadcasts.getValue() >= 50;
	}
	@Override
	public Pair<Integer, Integer> getProgress(PlayerStats stats){ 
		return new Pair<Integer, Integer>(stats.broadcasts.getValue(), 50);
	}
}
