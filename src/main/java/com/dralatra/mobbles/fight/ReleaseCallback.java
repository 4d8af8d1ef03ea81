package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;

/**
 * The final link of the exit chain: it calls state.finish().
 */
@SuppressWarnings("synthetic-access")
final class ReleaseCallback implements TweenCallback
{
    final SlideOutCallback slide;

    ReleaseCallback(SlideOutCallback slideoutcallback)
    {
        slide = slideoutcallback;
    }

    public final void a()
    {
        slide.chain.fight.state.finish();
    }
}
