/*
 * Met once night captures reach 5 or more; progress pairs the night capture count with the target
 * of 5.
 */
package com.dralatra.mobbles.achievements;

import android.util.Pair;

final class CapturesAtNight5Rule implements AchievementCriterion{

	@Override 
	public boolean isMet(PlayerStats stats){ 
		return stats.capturesAtNight.getValue() >= 5;
	}
	@Override
	public Pair<Integer, Integer> getProgress(PlayerStats stats){ 
		return new Pair<Integer, Integer>(stats.capturesAtNight.getValue(), 5);
	}
}
