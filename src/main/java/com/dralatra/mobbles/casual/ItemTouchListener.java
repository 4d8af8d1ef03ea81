/*
 * Reacts to every touch event on an exercise row with a 25 ms vibration, then picks an action. The
 * entry with id -2 does nothing unless the owning adapter is locked. Below level 2 any positive id
 * opens a NotificationDialog instead. Otherwise id 0 starts cleaning at the view's screen centre
 * and other ids start an exercise drag, and both make the scene's activity interactive.
 */
package com.dralatra.mobbles.casual;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.Exercise;
import com.dralatra.mobbles.util.VibratorHelper;

final class ItemTouchListener implements View.OnTouchListener {
    private final Exercise item;
    final ExerciseAdapter owner;
    private final VibratorHelper vibrator;

    ItemTouchListener(final ExerciseAdapter owner, final VibratorHelper vibrator, final Exercise item) {
        this.owner = owner;
        this.vibrator = vibrator;
        this.item = item;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        this.vibrator.vibrate(25L);
        if (this.item.id != -2 || this.owner.locked) {
            if (this.owner.mobble.getLevel() < 2 && this.item.id > 0) {
                final Handler handler = new Handler();
                new NotificationDialog(this.owner.context, handler, this.owner.context.getString(2131296414), this.owner.context.getString(2131296415), R.drawable.tuto_dummy_neutral_1_453x354).show();
            }
            else {
                final int[] array = new int[2];
                view.getLocationOnScreen(array);
                // Centre of the view on screen; e.g. a view 100 wide and 80 high at (40, 200)
                // gives (90, 240).
                final int n = array[0] + view.getWidth() / 2;
                final int n2 = array[1] + view.getHeight() / 2;
                if (this.item.id == 0) {
                    this.owner.listener.startCleaning(n, n2);
                }
                else {
                    this.owner.listener.startExerciseDrag(this.item);
                }
                this.owner.listener.activity.setInteractive(true);
            }
        }
        // Returning false lets the view's own touch handling run as well.
        return false;
    }
}
