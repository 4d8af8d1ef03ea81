/*
 * Met when captures reach at least 25; progress pairs the capture count with 25, so 12 captures
 * gives (12, 25).
 */
package com.dralatra.mobbles.achievements;

import android.util.Pair;

final class Captures25Rule implements AchievementCriterion{

	@Override 
	public boolean isMet(PlayerStats stats){ 
		return stats.captures.getValue() >= 25;
	}
	@Override
	public Pair<Integer, Integer> getProgress(PlayerStats stats){ 
		return new Pair<Integer, Integer>(stats.captures.getValue(), 25);
	}
}
