/*
 * Animation listener that loops an avatar bob indefinitely. When the stored animation ends, it is
 * reset, given a new random start delay of 0 to 2499 ms, and started again on the same image view.
 */
package com.dralatra.mobbles.grid;

import android.view.animation.Animation;
import android.widget.ImageView;

import com.dralatra.mobbles.ui.AnimationAdapter;

final class RepeatAnimationListener extends AnimationAdapter {

    private final Animation animation;
    private final ImageView imageView;

    RepeatAnimationListener(Animation anim, ImageView img) {
        super();
        animation = anim;
        imageView = img;
    }

    /**
     * Restarts the animation after a random delay.
     */
    @Override
    public final void onAnimationEnd(final Animation animation) {
        this.animation.reset();
        this.animation.setStartOffset((int) (Math.random() * 2500));
        this.imageView.startAnimation(this.animation);
    }
}
