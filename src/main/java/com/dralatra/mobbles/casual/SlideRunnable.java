/*
 * Shows or hides the menu container with a 300 ms vertical slide, chosen by the show flag. Showing
 * makes the container visible and enabled at once, then slides it up from 300 px below. Hiding
 * disables it at once, then slides it 300 px down, and SlideOutListener removes it from the layout
 * when the slide ends.
 */
package com.dralatra.mobbles.casual;

import android.view.View;
import android.view.animation.TranslateAnimation;

final class SlideRunnable implements Runnable {
    final MobbleActivity activity;
    private final boolean show;
    
    SlideRunnable(final MobbleActivity activity2, final boolean b) {
        super();
        activity = activity2;
        show = b;
    }
    
    @Override
    public final void run() {
        if (!show) {
            activity.menuContainer.setClickable(false);
            activity.menuContainer.setEnabled(false);
        }
        else if (show) {
            activity.menuContainer.setVisibility(View.VISIBLE);
            activity.menuContainer.setClickable(true);
            activity.menuContainer.setEnabled(true);
        }
        if (!show) {
            final TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, 0.0f, 300.0f);
            anim.setDuration(300L);
            anim.setAnimationListener(new SlideOutListener(this));
            // Without fill-after, the view would be drawn back in place after the slide, which is
            // why SlideOutListener sets it GONE at the end.
            anim.setFillAfter(false);
            activity.menuContainer.setAnimation(anim);
        }
        else if (show) {
            final TranslateAnimation anim2 = new TranslateAnimation(0.0f, 0.0f, 300.0f, 0.0f);
            anim2.setDuration(300L);
            anim2.setFillAfter(true);
            activity.menuContainer.setAnimation(anim2);
            anim2.setAnimationListener(new SlideInListener(this));
        }
    }
}
