/*
 * Achievement criterion met once the player's friend count reaches 25; progress pairs that count
 * with the target.
 */
package com.dralatra.mobbles.achievements;

import android.util.Pair;

final class Threshold25Condition implements AchievementCriterion {


	@Override
	public final boolean isMet(PlayerStats stats) {
		// The >= test means exactly 25 friends qualifies.
		return stats.friends.getValue() >= 25;
	}

	@Override
	public final Pair<Integer,Integer> getProgress(PlayerStats stats){
		return new Pair<Integer,Integer>(stats.friends.getValue(), 25);
	}

}
