package com.dralatra.mobbles.social;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Continuously animates images in the Rate popup by bouncing them up and down.
 */
final class RateImageCycler implements Runnable {
    final RatePopupDialog outer;

    RateImageCycler(RatePopupDialog ratePopupDialog) {
        outer = ratePopupDialog;
    }

    @Override
    public final void run() {
        // do a bounce using a translate animation
        if (outer.isShowing()) {
            TranslateAnimation animation;
            // Moves 10 pixels up over 100 ms and back once (REVERSE, one repeat), 200 ms in all,
            // the same as the repost delay.
            animation =
                    new TranslateAnimation(0, 0, 0, -10);
            animation.setDuration(100);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(1);

            // next
            outer.imageViews[outer.frameIndex].startAnimation(animation);
            // Wraps after the last view; with 5 views, index 4 goes back to 0.
            outer.frameIndex = (outer.frameIndex + 1) % outer.imageViews.length;
            outer.container.postDelayed(this, 200);
        }

    }
}
