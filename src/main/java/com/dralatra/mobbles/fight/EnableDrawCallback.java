/*
 * Tween callback that hides both mobble state panels when fired.
 */
package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

final class EnableDrawCallback implements TweenCallback
{
    final FightView fight;

    EnableDrawCallback(FightView fightview)
    {
        fight = fightview;
    }

    public final void onEvent(int type, BaseTween<?> source)
    {
        // Only the hidden flags are set; the panels keep their positions.
        fight.mob1StatePanel.hidden = true;
        fight.mob2StatePanel.hidden = true;
    }
}
