package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;

/**
 * When called, it hides bottomSprite and changes nothing else.
 */
final class EnableLayerCallback implements TweenCallback
{
    final FightView fight;

    EnableLayerCallback(FightView fightview)
    {
        fight = fightview;
    }

    public final void a()
    {
        fight.bottomSprite.hidden = true;
    }
}
