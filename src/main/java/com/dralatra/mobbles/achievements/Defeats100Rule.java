/*
 * Met at 100 or more recorded defeats; progress pairs the defeat count with the target of 100.
 */
package com.dralatra.mobbles.achievements;

import android.util.Pair;

final class Defeats100Rule implements AchievementCriterion{

	@Override 
	public boolean isMet(PlayerStats stats){ 
		return stats.defeats.getValue() >= 100;
	}
	@Override
	public Pair<Integer, Integer> getProgress(PlayerStats stats){ 
		return new Pair<Integer, Integer>(stats.defeats.getValue(), 100);
	}
}
