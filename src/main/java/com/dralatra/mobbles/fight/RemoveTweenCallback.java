package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

/**
 * Drops one CounterSprite from the view's sprite list when called.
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
        fight.sprites.remove(tween);
    }
}
