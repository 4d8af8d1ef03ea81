/*
 * Tween callback whose onEvent does nothing, for calls that need a callback but no follow-up
 * action.
 */
package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

final class EmptyCallback
    implements TweenCallback
{
    final FightView fight;

    EmptyCallback(FightView fightview)
    {
        fight = fightview;
    }

    public final void onEvent(int type, BaseTween<?> source)
    {
    }
}
