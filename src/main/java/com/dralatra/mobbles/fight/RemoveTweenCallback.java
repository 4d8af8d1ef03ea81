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
    private final CounterSprite tween;

    RemoveTweenCallback(FightView fightview, CounterSprite counterSprite)
    {
        fight = fightview;
        tween = counterSprite;
    }

    public final void onEvent(int type, BaseTween<?> source)
    {
        // The field named tween holds the CounterSprite given to the constructor.
        fight.effects.remove(tween);
    }
}
