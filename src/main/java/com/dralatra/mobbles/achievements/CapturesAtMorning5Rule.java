/*
 * Met once at least 5 morning captures are recorded; progress pairs the morning capture count with
 * the target 5.
 */
package com.dralatra.mobbles.achievements;

import android.util.Pair;

final class CapturesAtMorning5Rule implements AchievementCriterion{

	@Override 
	public boolean isMet(PlayerStats stats){ 
		return stats.capturesAtMorning.getValue() >= 5;
	}
	@Override
	public Pair<Integer, Integer> getProgress(PlayerStats stats){ 
		return new Pair<Integer, Integer>(stats.capturesAtMorning.getValue(), 5);
	}
}
