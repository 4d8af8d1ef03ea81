/*
 * Hides the age label when its floating-text animation ends, so the "+" text that
 * FloatingTextRunnable showed disappears once the animation has played.
 */
package com.dralatra.mobbles.casual;

import android.view.View;
import android.view.animation.Animation;

import com.dralatra.mobbles.ui.AnimationAdapter;

final class FloatingTextAnimListener extends AnimationAdapter {
    final FloatingTextRunnable parent;

    FloatingTextAnimListener(final FloatingTextRunnable parent) {
        super();
        this.parent = parent;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        parent.activity.ageLabel.setVisibility(View.INVISIBLE);
    }
}
