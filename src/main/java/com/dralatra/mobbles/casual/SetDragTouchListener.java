/*
 * Starts dragging a MobbleSet from the row's on-screen position. Every touch event it receives
 * gives a 25 ms vibration, passes the set and the view's screen coordinates to the scene view, and
 * sets the activity interactive.
 */
package com.dralatra.mobbles.casual;

import android.content.Context;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import com.dralatra.mobbles.core.MobbleSet;
import com.dralatra.mobbles.util.VibratorHelper;

final class SetDragTouchListener implements android.view.View.OnTouchListener {

    final MobbleSetAdapter owner;
    private final MobbleSet set;

    SetDragTouchListener(MobbleSetAdapter adapter, MobbleSet mobbleset) {
        owner = adapter;
        set = mobbleset;
    }

    public final boolean onTouch(View view, MotionEvent motionevent) {
        (new VibratorHelper((Vibrator)owner.context.getSystemService(Context.VIBRATOR_SERVICE))).vibrate(25L);
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        int i = location[0];
        int j = location[1];
        owner.listener.startSetDrag(set, i, j);
        owner.listener.activity.setInteractive(true);
        // Returning false leaves the event unconsumed.
        return false;
    }
}
