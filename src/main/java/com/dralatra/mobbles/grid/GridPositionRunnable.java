package com.dralatra.mobbles.grid;

import android.view.View;

/**
 * Records each slot's screen coordinates and the slot size in the activity.
 */
final class GridPositionRunnable implements Runnable {

    final MobbleGridAdapter adapter;
    private final int position;
    private final View view;

    /**
     * @param adapter The adapter whose activity receives the slot metrics
     * @param pos The position of the slot
     * @param v The view of the slot
     */
    GridPositionRunnable(MobbleGridAdapter adapter, int pos, View v) {
        this.adapter = adapter;
        position = pos;
        view = v;
    }


    /**
     * Stores the slot's location on screen and the first measured slot size.
     */
    @Override
    public final void run() {
        // One int[2] per position is created once and reused; getLocationOnScreen fills it in
        // place.
        if (!adapter.activity.slotPositions.containsKey(position)) {
            adapter.activity.slotPositions.put(position, new int[2]);
        }


        // Size is taken only while it is still 0. A view that measures 0 leaves it 0, so a later
        // run can set it.
        if (this.adapter.activity.slotHeight == 0) {
            adapter.activity.slotHeight = view.getHeight();
        }
        if (this.adapter.activity.slotWidth == 0) {
            adapter.activity.slotWidth = view.getWidth();
        }
        view.getLocationOnScreen(adapter.activity.slotPositions.get(position));
    }
}
