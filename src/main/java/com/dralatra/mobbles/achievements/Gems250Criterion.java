/*
 * Criterion met when the tickles stat reaches 250; progress is (tickles, 250), so a value of 249
 * gives (249, 250) and is not met.
 */
package com.dralatra.mobbles.achievements;

import android.util.Pair;

final class Gems250Criterion implements AchievementCriterion {

    /**
     * Default constructor.
     */
    Gems250Criterion() {
    }

    @Override
    public boolean isMet(final PlayerStats store) {
        return store.tickles.getValue() >= 250;
    }

    @Override
    public Pair<Integer, Integer> getProgress(PlayerStats store) {
        return new Pair<>(store.tickles.getValue(), 250);
    }
}
