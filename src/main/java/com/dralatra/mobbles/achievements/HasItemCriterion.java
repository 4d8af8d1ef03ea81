/*
 * Criterion met when the fbFan stat is above zero; progress is (fbFan, 1), so any positive value
 * counts as complete.
 */
package com.dralatra.mobbles.achievements;

import android.util.Pair;

final class HasItemCriterion implements AchievementCriterion {

    /**
     * Default constructor.
     */
    HasItemCriterion() {
    }

    @Override
    public boolean isMet(final PlayerStats store) {
        return store.fbFan.getValue() > 0;
    }

    @Override
    public Pair<Integer, Integer> getProgress(PlayerStats store) {
        return new Pair<>(store.fbFan.getValue(), 1);
    }
}
