/*
 * Tween callback that turns the overlay off with setOverlayVisible(false); ToggleCallback makes
 * the same call with a chosen flag.
 */
package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

final class HideHudCallback
    implements TweenCallback
{
    final FightView fight;

    HideHudCallback(FightView fightview)
    {
        fight = fightview;
    }

    public final void onEvent(int type, BaseTween<?> source)
    {
        fight.setOverlayVisible(false);
    }
}
