/*
 * Passes every touch on to the mobble view, and hides the drop hint image on the first touch only.
 */
package com.dralatra.mobbles.casual;

import android.view.MotionEvent;
import android.view.View;

final class FirstTouchListener implements View.OnTouchListener {
    final MobbleActivity activity;
    private boolean firstTouch;

    FirstTouchListener(MobbleActivity activity) {
        this.activity = activity;
        this.firstTouch = true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (firstTouch) {
            firstTouch = false;
            activity.dropHintImage.setVisibility(View.GONE);
        }
        activity.mobbleView.onTouchEvent(event);
        // Returning false leaves the event unconsumed, so the touched view still handles it as
        // usual.
        return false;
    }
}
