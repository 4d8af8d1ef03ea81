/*
 * Criterion that counts the player's mobbles whose level is at least a minimum and requires a
 * given number of them. isMet and getProgress run the same count, so a change to one must be made
 * in both.
 */
package com.dralatra.mobbles.achievements;

import android.util.Pair;

import com.dralatra.mobbles.core.Mobble;

final class MobbleLevelCriterion implements AchievementCriterion {

    private final int minLevel;
    private final int requiredCount;

    /**
     * @param minLevelRequired
     *            the level a mobble must at least have to count
     * @param count
     *            how many such mobbles are required
     */
    MobbleLevelCriterion(final int minLevelRequired, final int count) {
        this.minLevel = minLevelRequired;
        this.requiredCount = count;
    }

    @Override
    public boolean isMet(final PlayerStats store) {
        int qualifiedCount = 0;
        // For minLevel 10 and count 3 with levels 12, 9 and 10, two qualify: not met, progress (2,
        // 3); an empty list counts zero.
        for (Mobble c : store.mobbles) {
            if (c.getLevel() >= this.minLevel) {
                ++qualifiedCount;
            }
        }
        return qualifiedCount >= this.requiredCount;
    }

    @Override
    public Pair<Integer, Integer> getProgress(PlayerStats store) {
        int qualifiedCount = 0;
        for (Mobble c : store.mobbles) {
            if (c.getLevel() >= this.minLevel) {
                ++qualifiedCount;
            }
        }
        return new Pair<>(qualifiedCount, this.requiredCount);
    }
}
