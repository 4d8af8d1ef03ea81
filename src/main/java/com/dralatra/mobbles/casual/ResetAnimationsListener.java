/*
 * Waits for an animation to end, then makes the food, brush and shower toggle buttons usable again
 * by clearing their locked flag.
 */
package com.dralatra.mobbles.casual;

import android.view.animation.Animation;

import com.dralatra.mobbles.ui.AnimationAdapter;
import com.dralatra.mobbles.ui.ToggleImageButton;

final class ResetAnimationsListener extends AnimationAdapter {
    final MobbleActivity activity;
    
    ResetAnimationsListener(final MobbleActivity activity) {
        super();
        this.activity = activity;
    }
    
    /**
     * All three buttons are unlocked when the animation ends.
     */
    @Override
    public final void onAnimationEnd(final Animation animation) {
        // The locals only shorten the lines; the three flags are independent, so the order they
        // are cleared in does not matter.
        final ToggleImageButton foodButton = activity.foodButton;
        final ToggleImageButton brushButton = activity.brushButton;
        activity.showerButton.locked = false;
        brushButton.locked = false;
        foodButton.locked = false;
    }
}
