/*
 * Orders fight items by levelUnlocked, highest first: comparing 3 with 5 returns 1, so the level-5
 * item sorts ahead.
 */
package com.dralatra.mobbles.fight;

import java.util.Comparator;

final class FightItemLevelComparator implements Comparator {

	@Override
	public final int compare(Object obj1, Object obj2) {
        FightItem ca = (FightItem)obj1;
        FightItem cb = (FightItem)obj2;
        return ca.levelUnlocked < cb.levelUnlocked ? 1 : (ca.levelUnlocked > cb.levelUnlocked ? -1 : 0);	
	}



}
