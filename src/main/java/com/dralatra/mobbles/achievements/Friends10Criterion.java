/*
 * Criterion met when tradesWithDifferentPeople reaches 10; progress pairs that count with 10
 * unclamped, so 7 gives (7, 10) and 12 gives (12, 10).
 */
package com.dralatra.mobbles.achievements;

import android.util.Pair;

final class Friends10Criterion implements AchievementCriterion {

    /**
     * Default constructor.
     */
    Friends10Criterion() {
    }

    @Override
    public boolean isMet(final PlayerStats store) {
        return store.tradesWithDifferentPeople.getValue() >= 10;
    }

    @Override
    public Pair<Integer, Integer> getProgress(PlayerStats store) {
        return new Pair<>(store.tradesWithDifferentPeople.getValue(), 10);
    }

}
