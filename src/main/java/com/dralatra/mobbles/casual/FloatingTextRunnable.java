/*
 * Shows the given text with a "+" in front on the age label and plays a loaded animation on it.
 * FloatingTextAnimListener hides the label again when the animation ends.
 */
package com.dralatra.mobbles.casual;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class FloatingTextRunnable implements Runnable {
    private final String text;
    final MobbleActivity activity;
    
    FloatingTextRunnable(final MobbleActivity activity, final String text) {
        super();
        this.activity = activity;
        this.text = text;
    }
    
    @Override
    public final void run() {
        activity.ageLabel.setText("+" + text);
        // Clearing any earlier animation first means a second call restarts the effect instead of
        // leaving the old one attached.
        activity.ageLabel.clearAnimation();
        final Animation loadAnimation = AnimationUtils.loadAnimation(activity, 2130968581);
        loadAnimation.setAnimationListener(new FloatingTextAnimListener(this));
        activity.ageLabel.setAnimation(loadAnimation);
        activity.ageLabel.setVisibility(View.VISIBLE);
    }
}
