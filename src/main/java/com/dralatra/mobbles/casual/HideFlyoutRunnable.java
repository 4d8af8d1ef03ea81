/*
 * Hides the drop hint and resets currentPage to 0. Only if the panel is visible, it slides the
 * panel 300 pixels up with a linear animation whose end listener then sets it GONE. tutorialFlag
 * stays true from the start here until that listener resets it.
 */
package com.dralatra.mobbles.casual;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

final class HideFlyoutRunnable
implements Runnable {
    final MobbleActivity activity;
    private final boolean hidden;


    HideFlyoutRunnable(MobbleActivity activity, boolean hidden) {
        this.activity = activity;
        this.hidden = hidden;
    }

    @Override
    public final void run() {
        this.activity.dropHintImage.setVisibility(View.GONE);
        this.activity.currentPage = 0;
        if (this.activity.panelView.getVisibility() == View.VISIBLE) {
            this.activity.tutorialFlag = true;
            if (this.activity.mobbleView.dragSprite == null) {
                // sleepingFlag is cleared only while no sprite is being dragged in the mobble
                // view.
                this.activity.sleepingFlag = false;
            }
            int duration = 250;
            // hidden true gives a 0 ms animation, so the panel goes at once but still through the
            // same end listener; false gives 250 ms.
            if (this.hidden) {
                duration = 0;
            }
            TranslateAnimation bat = new TranslateAnimation(0.0f, 0.0f, 0.0f,
                    -300.0f);
            bat.setDuration(duration);
            // fillAfter holds the panel at -300 until the end listener clears the animation and
            // hides it.
            bat.setFillAfter(true);
            bat.setInterpolator(new LinearInterpolator());
            bat.setAnimationListener(new HideFlyoutAnimationListener(
                    this));
            this.activity.panelView.startAnimation(bat);
        }
    }
}
