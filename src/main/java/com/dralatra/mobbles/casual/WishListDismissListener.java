/*
 * After the wish-list tutorial closes, refreshes the activity's controls and, 500 ms later, runs
 * ShowDelayedRunnable to show the clean image with a help arrow.
 */
package com.dralatra.mobbles.casual;

import android.content.DialogInterface;

final class WishListDismissListener implements DialogInterface.OnDismissListener {
    final WishListTutoRunnable parent;

    WishListDismissListener(final WishListTutoRunnable parent) {
        super();
        this.parent = parent;
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        parent.activity.refreshControls();
        parent.activity.handler3.postDelayed(new ShowDelayedRunnable(this), 500L);
    }
}
