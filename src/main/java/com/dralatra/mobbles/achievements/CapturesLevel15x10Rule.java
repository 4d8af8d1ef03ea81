/*
 * Met when level 15 captures reach at least 10; progress pairs that count with the target of 10.
 */
package com.dralatra.mobbles.achievements;

import android.util.Pair;

final class CapturesLevel15x10Rule implements AchievementCriterion{

	@Override 
	public boolean isMet(PlayerStats stats){ 
		return stats.capturesOfLevel15.getValue() >= 10;
	}
	@Override
	public Pair<Integer, Integer> getProgress(PlayerStats stats){ 
		return new Pair<Integer, Integer>(stats.capturesOfLevel15.getValue(), 10);
	}
}
