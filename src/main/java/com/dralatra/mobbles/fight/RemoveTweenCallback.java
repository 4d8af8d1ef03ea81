package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

/**
 * Drops one CounterSprite (a damage label) from the view's effects list when called.
 */
final class RemoveTweenCallback
    implements TweenCallback
{
    final FightView fight;
    private final CounterSprite label;

    RemoveTweenCallback(FightView fightview, CounterSprite counterSprite)
    {
        fight = fightview;
        label = counterSprite;
    }

    public final void onEvent(int type, BaseTween<?> source)
    {
        fight.effects.remove(label);
    }
}
