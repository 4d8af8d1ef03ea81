/*
 * Criterion met when the punches stat reaches 2500; progress is (punches, 2500) and is not
 * clamped, so 3000 gives (3000, 2500).
 */
package com.dralatra.mobbles.achievements;

import android.util.Pair;

final class Coins2500Criterion implements AchievementCriterion {

    /**
     * Default constructor.
     */
    Coins2500Criterion() {
    }

    @Override
    public boolean isMet(final PlayerStats store) {
        return store.punches.getValue() >= 2500;
    }

    @Override
    public Pair<Integer, Integer> getProgress(PlayerStats store) {
        return new Pair<>(store.punches.getValue(), 2500);
    }
}
