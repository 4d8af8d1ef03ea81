/*
 * Orders wishes by whether they are complete against the owning dialog's mobble stats, treating
 * pairs in the same state as equal.
 */
package com.dralatra.mobbles.casual;

import java.util.Comparator;

import com.dralatra.mobbles.core.Wish;

final class WishComparator implements Comparator
{

    final WishlistDialog owner;

    WishComparator(WishlistDialog dialog)
    {
        owner = dialog;
    }

    // Completed wishes go after the open ones
    public final int compare(Object obj, Object obj1)
    {
        Wish wish = (Wish)obj;
        Wish wish1 = (Wish)obj1;
        if (wish.isComplete(owner.mobble.mStats) && !wish1.isComplete(owner.mobble.mStats))
            return 1;
        // Returns 0 when both wishes are complete or both are open. Arrays.sort is stable for
        // objects, so such pairs keep their original order.
        boolean flag = wish.isComplete(owner.mobble.mStats);
        int i = 0;
        if (!flag)
        {
            boolean flag1 = wish1.isComplete(owner.mobble.mStats);
            i = 0;
            if (flag1)
                i = -1;
        }
        return i;
    }
}
