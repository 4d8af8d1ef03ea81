/*
 * Final link of the end-of-fight chain after SlideOutCallback: when the badge tween fires it, it
 * finishes the fight activity.
 */
package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

@SuppressWarnings("synthetic-access")
final class ReleaseCallback implements TweenCallback
{
    final SlideOutCallback slide;

    ReleaseCallback(SlideOutCallback slideoutcallback)
    {
        slide = slideoutcallback;
    }

    public final void onEvent(int type, BaseTween<?> source)
    {
        // Reaches the view through SlideOutCallback and then ChainedTweenCallback.
        slide.chain.fight.activity.finish();
    }
}
