package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;

/**
 * When called, it turns the overlay off.
 */
final class HideHudCallback
    implements TweenCallback
{
    final FightView fight;

    HideHudCallback(FightView fightview)
    {
        fight = fightview;
    }

    public final void a()
    {
        fight.setOverlayVisible(false);
    }
}
