/*
 * Turns horizontal flings on the grid into page changes on the grid's activity. Every other
 * gesture callback returns false or does nothing, so those events are not consumed here. A fling
 * counts only when the grid is not long-pressed and the straight-line distance between the down
 * and up points is over 50 pixels.
 */
package com.dralatra.mobbles.grid;

import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class GridGestureListener implements GestureDetector.OnGestureListener {

    final MobbleGridView grid;


    GridGestureListener(MobbleGridView mv) {
        grid = mv;
    }


    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {

    }

    @Override
    public boolean onScroll(MotionEvent event1, MotionEvent event2,
                            float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        if (e1 == null || e2 == null) {
            return false;
        }
        // Euclidean distance, truncated to an int. For example, a move from (0,0) to (30,40) gives
        // 50, which is not above 50 and so is ignored.
        int distance = (int) FloatMath.sqrt((e1.getX() - e2.getX()) * (e1.getX() - e2.getX())+ (e1.getY() - e2.getY()) * (e1.getY() - e2.getY()));

        if (!grid.longPressed && distance > 50) {
            if ((e1 != null) && (e2 != null)) {
                // A finger moving right goes to the previous page (-1) and one moving left goes to
                // the next (+1). Equal x values with a long vertical move change nothing and
                // return false.
                if (e1.getX() < e2.getX()) {
                    grid.activity.changePage(-1);
                    return true;
                }
            }
            if ((e1 != null) && (e2 != null)) {
                if (e1.getX() > e2.getX()) {
                    grid.activity.changePage(1);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

}
