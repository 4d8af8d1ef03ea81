/*
 * Starts a food drag from a touch: it vibrates for 25 ms, hands the food and the touch's raw
 * screen coordinates to the adapter's listener, makes the activity interactive again, and marks
 * the adapter for a fresh load.
 */
package com.dralatra.mobbles.casual;

import android.view.MotionEvent;
import android.view.View;

import com.dralatra.mobbles.core.FoodItem;
import com.dralatra.mobbles.util.VibratorHelper;

/**
 * Starts dragging a food from the raw screen position of the touch. It vibrates on every touch
 * event received.
 */
final class FoodDragStartListener implements View.OnTouchListener
{
    final FoodAdapter adapter;
    private final FoodItem food;
    private final VibratorHelper vibrator;
    
    FoodDragStartListener(final FoodAdapter adapter, final VibratorHelper vibrator, final FoodItem food) {
        this.adapter = adapter;
        this.vibrator = vibrator;
        this.food = food;
    }
    
    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        this.vibrator.vibrate(25L);
        view.getLocationOnScreen(new int[2]);
        // Raw coordinates are relative to the screen, not the touched view.
        this.adapter.listener.startFoodDrag(this.food, (int)motionEvent.getRawX(), (int)motionEvent.getRawY());
        this.adapter.listener.activity.setInteractive(true);
        // Forces the next loadPage to read FoodItem.getAll() again.
        this.adapter.firstLoad = true;
        // Returning false leaves the event unconsumed, so the view's own onTouchEvent still
        // handles it.
        return false;
    }
}
