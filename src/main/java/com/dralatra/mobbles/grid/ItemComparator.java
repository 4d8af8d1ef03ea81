/*
 * Orders GridCell objects ascending by their order field. For example, orders 3 and 7 compare as
 * -1 and equal orders as 0. The stored grid is not used in the comparison.
 */
package com.dralatra.mobbles.grid;

import java.util.Comparator;

final class ItemComparator implements Comparator {
    final MobbleGridView grid;

    ItemComparator(MobbleGridView mv) {
        grid = mv;
    }

    @Override
    public int compare(Object item1, Object item2) {
        if (((GridCell) item1).order > ((GridCell) item2).order) {
            return 1;
        } else if (((GridCell) item1).order < ((GridCell) item2).order) {
            return -1;
        } else {
            return 0;
        }
    }

}
