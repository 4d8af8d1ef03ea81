package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;

/**
 * Plays sound 27 when called.
 */
final class ShowStatusCallback
    implements TweenCallback
{
    final FightView fight;

    ShowStatusCallback(FightView fightview)
    {
        fight = fightview;
    }

    public final void a()
    {
        fight.playSound(27);
    }
}
