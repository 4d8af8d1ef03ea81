package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;

/**
 * Passes the stored flag unchanged as the setHudVisible argument.
 */
final class ToggleCallback
    implements TweenCallback
{
    final FightView fight;
    private final boolean hidden;

    ToggleCallback(FightView fightview, boolean flag)
    {
        fight = fightview;
        hidden = flag;
    }

    public final void a()
    {
        FightView.setHudVisible(fight, hidden);
    }
}
