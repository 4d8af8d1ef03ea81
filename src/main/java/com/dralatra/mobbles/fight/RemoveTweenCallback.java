package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;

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

    public final void a()
    {
        // The field named tween holds the CounterSprite given to the constructor.
        fight.sprites.remove(tween);
    }
}
