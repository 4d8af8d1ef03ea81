/*
 * On ACTION_DOWN it vibrates briefly and moves the activity one page forward with changePage(1),
 * returning true. Every other action returns false, so one touch turns at most one page.
 */
package com.dralatra.mobbles.grid;

import android.view.MotionEvent;
import android.view.View;

/**
 * Scrolls one page to the right when touched.
 */
final class ScrollRightTouchListener implements View.OnTouchListener {

    final GridActivity activity;

    ScrollRightTouchListener(GridActivity activeActivity) {
        activity = activeActivity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.getVibratorHelper().vibrate(40);
            activity.changePage(1);
            handled = true;
        }

        return handled;
    }
}
