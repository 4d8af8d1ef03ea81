/*
 * Second link of the end-of-fight chain: it tweens the bottom sprite off by its own size and, at
 * the same time, shows the final badge, whose callback finishes the activity.
 */
package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Cubic;

import com.dralatra.mobbles.ui.Sprite;

@SuppressWarnings("synthetic-access")
final class SlideOutCallback implements TweenCallback
{
    final ChainedTweenCallback chain;
    private final Sprite view;

    SlideOutCallback(ChainedTweenCallback chainedtweencallback, Sprite sprite)
    {
        chain = chainedtweencallback;
        view = sprite;
    }

    public final void onEvent(int type, BaseTween<?> source)
    {
        // Tween type 3 targets minus the scaled width and height, e.g. a 200 by 100 sprite goes to
        // (-200, -100) over 500 ms with Cubic.IN.
        Tween.to(view, 3, 500).ease(Cubic.IN)
            .target((float)-view.getScaledWidth(), (float)-view.getScaledHeight())
            .start(chain.fight.tweenManager);
        // The badge starts alongside the slide, not after it, and gets the value 2000.
        chain.fight.showFinalBadge(new ReleaseCallback(this), 2000);
    }
}
