package com.dralatra.mobbles.achievements;

import android.util.Pair;

/**
 * Represents a single criteria (i.e. condition) for unlocking an achievement.
 */
public interface AchievementCriterion {

    /**
     * Whether this criterion is met.
     *
     * @param store
     *            the player's stats, to check the
     *            criterion from
     * @return true if it is met, false otherwise
     */
    boolean isMet(PlayerStats store);

    /**
     * Get the (current, max) progress from this criterion to update the
     * achievement's progress.
     *
     * @param store
     *            the player's stats
     * @return a pair containing the current amount, and maximal amount
     */
    Pair<Integer, Integer> getProgress(PlayerStats store);
}
