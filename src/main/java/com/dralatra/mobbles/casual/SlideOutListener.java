/*
 * Removes the menu container from the layout once the slide-out ends; SlideRunnable's hide path
 * only disables it, so it stays drawn until then.
 */
package com.dralatra.mobbles.casual;

import android.view.View;
import android.view.animation.Animation;

import com.dralatra.mobbles.ui.AnimationAdapter;

final class SlideOutListener extends AnimationAdapter {
    final SlideRunnable parent;

    SlideOutListener(final SlideRunnable parent) {
        super();
        this.parent = parent;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        parent.activity.menuContainer.setVisibility(View.GONE);
    }
}
