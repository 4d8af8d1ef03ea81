/*
 * Tween callback that plays the sound for an effect outcome right away and schedules the enemy
 * effect's sound 500 ms later through DelayedEffectRunnable.
 */
package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

@SuppressWarnings("synthetic-access")
final class ScheduleEffectCallback implements TweenCallback
{
    private final int playerEffectId;
    private final int turnIndex;
    private final int enemyEffectId;
    final FightView fight;

    /**
     * Arguments arrive in the order player effect id, turn index, enemy effect id.
     */
    ScheduleEffectCallback(FightView fightview, int i, int j, int k)
    {
        fight = fightview;
        playerEffectId = i;
        turnIndex = j;
        enemyEffectId = k;
    }

    public final void onEvent(int type, BaseTween<?> source)
    {
        // The sound key comes from FightView.computeOutcome, using the player effect id and the
        // turn index.
        int i = FightView.computeOutcome(playerEffectId, turnIndex);
        fight.playSound(i);
        fight.uiHandler.postDelayed(new DelayedEffectRunnable(this, enemyEffectId), 500L);
    }
}
