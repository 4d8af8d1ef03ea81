package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

/**
 * Puts the three panels back at the y positions saved before shakeScreen.
 */
final class SetPositionsCallback
    implements TweenCallback
{
    final FightView fight;
    private final float bottomY;
    private final float opponentY;
    private final float playerY;

    SetPositionsCallback(FightView fightview, float bottom, float opponent, float player)
    {
        fight = fightview;
        // Argument order is the bottom bar, opponent, player. Only y is changed.
        bottomY = bottom;
        opponentY = opponent;
        playerY = player;
    }

    public final void onEvent(int type, BaseTween<?> source)
    {
        fight.bottomSprite.y = bottomY;
        fight.opponentPanel.y = opponentY;
        fight.playerPanel.y = playerY;
    }
}
