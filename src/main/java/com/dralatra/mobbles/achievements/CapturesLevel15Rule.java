/*
 * Met as soon as the count of level 15 captures is above zero; progress pairs that count with 1.
 */
package com.dralatra.mobbles.achievements;

import android.util.Pair;

final class CapturesLevel15Rule implements AchievementCriterion{

	@Override 
	public boolean isMet(PlayerStats stats){ 
		return stats.capturesOfLevel15.getValue() > 0;
	}
	@Override
	public Pair<Integer, Integer> getProgress(PlayerStats stats){ 
		return new Pair<Integer, Integer>(stats.capturesOfLevel15.getValue(), 1);
	}
}
