/*
 * Criterion met when the jumps stat is at least 2500; progress is (jumps, 2500), left unclamped so
 * counts above 2500 pass through.
 */
package com.dralatra.mobbles.achievements;

import android.util.Pair;

final class Gold2500Criterion implements AchievementCriterion {

    /**
     * Default constructor.
     */
    Gold2500Criterion() {
    }

    @Override
    public boolean isMet(final PlayerStats store) {
        return store.jumps.getValue() >= 2500;
    }

    @Override
    public Pair<Integer, Integer> getProgress(PlayerStats store) {
        return new Pair<>(
                store.jumps.getValue(),
                2500);
    }
}
