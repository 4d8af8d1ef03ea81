/*
 * Achievement criterion met once the player's cumulated crystals reach 100000; progress pairs that
 * count with the target.
 */
package com.dralatra.mobbles.achievements;

import android.util.Pair;

final class Threshold100000Condition implements AchievementCriterion {


	@Override
	public final boolean isMet(PlayerStats stats) {
		// The >= test means exactly 100000 qualifies.
		return stats.cristalsCumulated.getValue() >= 100000;
	}

	@Override
	public final Pair<Integer,Integer> getProgress(PlayerStats stats){
		return new Pair<Integer,Integer>(stats.cristalsCumulated.getValue(), 100000);
	}

}
