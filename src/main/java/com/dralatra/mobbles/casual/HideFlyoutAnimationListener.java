/*
 * Finishes the flyout hide started by HideFlyoutRunnable. Once the slide-out ends, it clears the
 * panel's animation, sets the panel GONE and resets tutorialFlag, which the runnable set to true
 * when the animation began.
 */
package com.dralatra.mobbles.casual;

import android.view.View;
import android.view.animation.Animation;

import com.dralatra.mobbles.ui.AnimationAdapter;

final class HideFlyoutAnimationListener
extends AnimationAdapter {
    final HideFlyoutRunnable parent;


    HideFlyoutAnimationListener(HideFlyoutRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        this.parent.activity.panelView.clearAnimation();
        this.parent.activity.panelView.setVisibility(View.GONE);
        this.parent.activity.tutorialFlag = false;
    }
}
