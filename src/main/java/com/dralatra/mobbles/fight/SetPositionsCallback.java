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
    private final float centerX;
    private final float opponentX;
    private final float playerX;

    SetPositionsCallback(FightView fightview, float f, float f1, float f2)
    {
        fight = fightview;
        // Argument order is center (the bottom bar), opponent, player. Only y is changed.
        centerX = f;
        opponentX = f1;
        playerX = f2;
    }

    public final void onEvent(int type, BaseTween<?> source)
    {
        fight.bottomSprite.y = centerX;
        fight.opponentPanel.y = opponentX;
        fight.playerPanel.y = playerX;
    }
}
