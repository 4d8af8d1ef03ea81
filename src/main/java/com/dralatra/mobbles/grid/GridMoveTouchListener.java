/*
 * Consumes every ACTION_MOVE so the view never handles move events itself; every other action
 * returns false and gets normal handling.
 */
package com.dralatra.mobbles.grid;

import android.view.MotionEvent;
import android.view.View;

/**
 * Listener that consumes move events.
 */
final class GridMoveTouchListener implements View.OnTouchListener {

    final GridActivity activity;

    GridMoveTouchListener(GridActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_MOVE;
    }
}
