/*
 * Criterion met when tradesWithDifferentPeople is at least 25; progress is (count, 25) without
 * clamping, for example (18, 25) before unlocking.
 */
package com.dralatra.mobbles.achievements;

import android.util.Pair;

final class Friends25Criterion implements AchievementCriterion {

    /**
     * Default constructor.
     */
    Friends25Criterion() {
    }

    @Override
    public boolean isMet(final PlayerStats store) {
        return store.tradesWithDifferentPeople.getValue() >= 25;
    }

    @Override
    public Pair<Integer, Integer> getProgress(PlayerStats store) {
        return new Pair<>(store.tradesWithDifferentPeople.getValue(), 25);

    }

}
