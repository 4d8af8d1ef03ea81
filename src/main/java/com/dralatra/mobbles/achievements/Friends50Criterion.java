/*
 * Criterion met when tradesWithDifferentPeople is at least 50; progress reports (count, 50), so
 * exactly 50 trades both meets it and gives (50, 50).
 */
package com.dralatra.mobbles.achievements;

import android.util.Pair;

final class Friends50Criterion implements AchievementCriterion {

    /**
     * Default constructor.
     */
    Friends50Criterion() {
    }

    @Override
    public boolean isMet(final PlayerStats store) {
        return store.tradesWithDifferentPeople.getValue() >= 50;
    }

    @Override
    public Pair<Integer, Integer> getProgress(PlayerStats store) {
        return new Pair<>(store.tradesWithDifferentPeople.getValue(), 50);
    }

}
