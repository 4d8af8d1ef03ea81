package com.dralatra.mobbles.catching;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handler for the map.
 *
 */
final class MapTouchListener implements View.OnTouchListener {
    final MapMobblesActivity activity;

    /**
     * @param a The calling activity
     */
    MapTouchListener(final MapMobblesActivity a) {
        activity = a;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent event) {
        // redraw the overlay
        activity.mobbleOverlay.invalidate();

        // any touch on the map stops the pending timer
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && activity.scanTimer != null) {
            // Cancelling and purging drop the scheduled scan; nulling the field means the next
            // finger down skips this block.
            activity.scanTimer.cancel();
            activity.scanTimer.purge();
            activity.scanTimer = null;
        }

        // Returning true consumes the event. Multi-touch is always consumed, and single-finger
        // touches are consumed only until mobbles have been fetched.
        boolean stopEvent = true;

        // single-finger touches only
        if (event.getPointerCount() <= 1) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // let the overlay check whether the map has stopped moving
                activity.mobbleOverlay.awaitingCenter = true;
            }
            stopEvent = activity.hasFetchedMobbles ? false : stopEvent;
        }

        return stopEvent;
    }
}
