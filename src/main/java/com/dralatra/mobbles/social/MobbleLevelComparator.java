/*
 * Orders mobbles by level, highest first.
 */
package com.dralatra.mobbles.social;

import com.dralatra.mobbles.core.Mobble;

import java.util.Comparator;

final class MobbleLevelComparator implements Comparator {
    final FriendProfileActivity mActivity;

    MobbleLevelComparator(FriendProfileActivity activity) {
        mActivity = activity;
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        Mobble m1 = (Mobble) obj1;
        Mobble m2 = (Mobble) obj2;

        // For example, levels 5 and 3 give -1, so the level-5 mobble sorts first, and equal levels
        // give 0.
        return (m1.getLevel() > m2.getLevel()) ? -1 : (m1.getLevel() < m2.getLevel()) ? 1 : 0;
    }
}
