/*
 * Stores the trash view's on-screen rectangle in activity.trashBounds, whose top-left corner
 * MobbleGridView uses for its over-trash distance test. It needs to run after layout.
 */
package com.dralatra.mobbles.grid;

import android.graphics.Rect;

final class SlotBoundsUpdater implements Runnable {

    final GridActivity activity;

    SlotBoundsUpdater(GridActivity activeActivity) {
        activity = activeActivity;
    }

    @Override
    public final void run() {
        final int[] loc = new int[2];
        activity.trashView.getLocationOnScreen(loc);
        activity.trashBounds = new Rect(loc[0], loc[1], loc[0] + activity.trashView.getWidth(), loc[1] + activity.trashView.getMeasuredHeight());
    }
}
