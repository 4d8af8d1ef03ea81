/*
 * Tween callback that forwards its stored flag to the activity's setPanelVisible, so the panel
 * change happens when the tween fires rather than at construction.
 */
package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

final class SetPanelVisibleCallback implements TweenCallback
{
    final FightView fight;
    private final boolean playerPanel;

    SetPanelVisibleCallback(FightView fightview, boolean flag)
    {
        fight = fightview;
        playerPanel = flag;
    }

    public final void onEvent(int type, BaseTween<?> source)
    {
        fight.activity.setPanelVisible(playerPanel);
    }
}
