/*
 * Shows a help arrow at the clean image and makes that image visible; WishListDismissListener
 * posts it 500 ms after the wish-list tutorial closes.
 */
package com.dralatra.mobbles.casual;

import android.view.View;

final class ShowDelayedRunnable implements Runnable {
    final WishListDismissListener parent;

    ShowDelayedRunnable(final WishListDismissListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.parent.activity.showArrowHelpAt(parent.parent.activity.cleanImage, 1, 180);
        parent.parent.activity.cleanImage.setVisibility(View.VISIBLE);
    }
}
