/*
 * Criterion met when capturesOfLevel15 reaches 25; progress is that count over 25, for instance
 * (10, 25) when ten have been recorded.
 */
package com.dralatra.mobbles.achievements;

import android.util.Pair;

final class Level25Criterion implements AchievementCriterion {

    /**
     * Default constructor.
     */
    Level25Criterion() {
    }

    @Override
    public boolean isMet(final PlayerStats store) {
        return store.capturesOfLevel15.getValue() >= 25;
    }

    @Override
    public Pair<Integer, Integer> getProgress(PlayerStats store) {
        return new Pair<>(store.capturesOfLevel15.getValue(), 25);
    }
}
