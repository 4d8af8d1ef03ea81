/*
 * Tween callback that passes its stored flag unchanged to setOverlayVisible when fired;
 * HideHudCallback is the fixed false case.
 */
package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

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

    public final void onEvent(int type, BaseTween<?> source)
    {
        fight.setOverlayVisible(hidden);
    }
}
