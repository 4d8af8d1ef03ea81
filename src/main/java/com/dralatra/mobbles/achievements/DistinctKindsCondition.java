/*
 * Achievement criterion met when the player owns at least a given number of distinct mobble kinds.
 */
package com.dralatra.mobbles.achievements;

import android.util.Pair;

import com.dralatra.mobbles.core.Mobble;

import java.util.HashSet;

final class DistinctKindsCondition implements AchievementCriterion
{
	final private int amount;

	/**
	 * Constructor
	 */
	DistinctKindsCondition(int _amount) {
		this.amount = _amount;
	}

	@Override
	public final boolean isMet(PlayerStats stats) {
		HashSet<Integer> kinds = new HashSet<Integer>();
		for (Mobble mobble : stats.mobbles)
		{
			// Mobbles in state 12 or 24 are not counted, and the set collapses duplicate kinds:
			// kinds 3, 3 and 5 give 2.
			if (!mobble.isInAnyState(new int[]{12, 24})) kinds.add(mobble.mKindId);
		}
		return kinds.size() >= amount;
	}

	@Override
	public final Pair<Integer,Integer> getProgress(PlayerStats stats){
		HashSet<Integer> kinds = new HashSet<Integer>();
		for (Mobble mobble : stats.mobbles)
		{
			 // Unlike isMet, this counts the kind of every mobble, whatever its state.
			 kinds.add(mobble.mKindId);
		}
		return new Pair<Integer,Integer>(kinds.size(), amount);
	}
}
