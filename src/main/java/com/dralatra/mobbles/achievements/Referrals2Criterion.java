/*
 * Criterion met when the referrals stat is at least 2; progress is (referrals, 2), so one referral
 * gives (1, 2).
 */
package com.dralatra.mobbles.achievements;

import android.util.Pair;

final class Referrals2Criterion implements AchievementCriterion {
    @Override
    public boolean isMet(PlayerStats store) {
        return store.referrals.getValue() >= 2;
    }

    @Override
    public Pair<Integer, Integer> getProgress(PlayerStats store) {
        return new Pair<>(store.referrals.getValue(), 2);
    }
}
