/*
 * Met from 3 captures upward; progress returns the capture count with 3, and the count is not
 * capped, so 7 gives (7, 3).
 */
package com.dralatra.mobbles.achievements;

import android.util.Pair;

/** Capture achievements */
final class Captures3Rule implements AchievementCriterion{

	@Override 
	public boolean isMet(PlayerStats stats){ 
		return stats.captures.getValue() >= 3;
	}
	@Override
	public Pair<Integer, Integer> getProgress(PlayerStats stats){ 
		return new Pair<Integer, Integer>(stats.captures.getValue(), 3);
	}
}
