/*
 * Clears the menu container's animation once the slide-in ends, so the fill-after transform that
 * SlideRunnable set no longer applies.
 */
package com.dralatra.mobbles.casual;

import android.view.animation.Animation;

import com.dralatra.mobbles.ui.AnimationAdapter;

final class SlideInListener extends AnimationAdapter {
    final SlideRunnable parent;

    SlideInListener(final SlideRunnable parent) {
        super();
        this.parent = parent;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        parent.activity.menuContainer.clearAnimation();
    }
}
