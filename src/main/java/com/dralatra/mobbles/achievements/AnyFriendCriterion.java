/*
 * Criterion met once tradesWithDifferentPeople is above zero; getProgress reports that count
 * against 1 without clamping, so 4 trades give (4, 1).
 */
package com.dralatra.mobbles.achievements;

import android.util.Pair;

final class AnyFriendCriterion implements AchievementCriterion {

    /**
     * Default constructor.
     */
    AnyFriendCriterion() {
    }

    @Override
    public boolean isMet(final PlayerStats store) {
        return store.tradesWithDifferentPeople.getValue() > 0;
    }

    @Override
    public Pair<Integer, Integer> getProgress(PlayerStats store) {
        return new Pair<>(store.tradesWithDifferentPeople.getValue(), 1);
    }
}
