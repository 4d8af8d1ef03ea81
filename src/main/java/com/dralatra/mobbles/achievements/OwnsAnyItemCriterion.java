/*
 * Criterion met when the gifts stat is above zero; progress is (gifts, 1), so zero gifts reports
 * (0, 1) and is not met.
 */
package com.dralatra.mobbles.achievements;

import android.util.Pair;

final class OwnsAnyItemCriterion implements AchievementCriterion {

    /**
     * Default constructor.
     */
    OwnsAnyItemCriterion() {
    }

    @Override
    public boolean isMet(final PlayerStats store) {
        return store.gifts.getValue() > 0;
    }

    @Override
    public Pair<Integer, Integer> getProgress(PlayerStats store) {
        return new Pair<>(store.gifts.getValue(), 1);
    }
}
