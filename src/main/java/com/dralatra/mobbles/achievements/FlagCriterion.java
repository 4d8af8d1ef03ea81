/*
 * Criterion that ignores the passed stats and reads the global PlayerPrefs.signedUp flag; progress
 * is (1, 1) when set and (0, 1) otherwise.
 */
package com.dralatra.mobbles.achievements;

import android.util.Pair;

import com.dralatra.mobbles.core.PlayerPrefs;

final class FlagCriterion implements AchievementCriterion {

    /**
     * Default constructor.
     */
    FlagCriterion() {
    }

    @Override
    public boolean isMet(final PlayerStats store) {
        return PlayerPrefs.signedUp;
    }

    @Override
    public Pair<Integer, Integer> getProgress(PlayerStats store) {
        return new Pair<>(PlayerPrefs.signedUp ? 1 : 0, 1);
    }
}
