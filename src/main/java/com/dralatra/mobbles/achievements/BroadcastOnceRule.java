/*
 * Counts as met once the broadcast count is above zero; progress reports that count against a
 * target of 1.
 */
package com.dralatra.mobbles.achievements;

import android.util.Pair;

final class BroadcastOnceRule implements AchievementCriterion{
	@Override 
	public boolean isMet(PlayerStats stats){ 
		return stats.broadcasts.getValue() > 0;
	}
	@Override
	public Pair<Integer, Integer> getProgress(PlayerStats stats){ 
		return new Pair<Integer, Integer>(stats.broadcasts.getValue(), 1);
	}
}
