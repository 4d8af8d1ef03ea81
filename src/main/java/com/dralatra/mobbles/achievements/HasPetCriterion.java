/*
 * Criterion met when the friends stat is above zero; progress is (friends, 1), so a value of 2
 * reports (2, 1).
 */
package com.dralatra.mobbles.achievements;

import android.util.Pair;

final class HasPetCriterion implements AchievementCriterion {

    /**
     * Default constructor.
     */
    HasPetCriterion() {
    }

    @Override
    public boolean isMet(final PlayerStats store) {
        return store.friends.getValue() > 0;
    }

    @Override
    public Pair<Integer, Integer> getProgress(PlayerStats store) {
        return new Pair<>(store.friends.getValue(), 1);
    }
}
