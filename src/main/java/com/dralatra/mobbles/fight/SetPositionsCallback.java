package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

/**
 * Snaps the three panels to fixed x positions.
 */
final class SetPositionsCallback
    implements TweenCallback
{
    final FightView fight;
    private final float centerX;
    private final float opponentX;
    private final float playerX;

    SetPositionsCallback(FightView fightview, float f, float f1, float f2)
    {
        fight = fightview;
        // Argument order is center, opponent, player. Only x is changed.
        centerX = f;
        opponentX = f1;
        playerX = f2;
    }

    public final void onEvent(int type, BaseTween<?> source)
    {
        fight.centerPanel.x = centerX;
        fight.opponentPanel.x = opponentX;
        fight.playerPanel.x = playerX;
    }
}
