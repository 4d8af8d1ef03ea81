/*
 * Posted task that drops one sprite from the effects list, shows the defeat state and then plays
 * both sides' turns with the stored effect ids.
 */
package com.dralatra.mobbles.fight;

import com.dralatra.mobbles.ui.Sprite;

final class RemoveViewRunnable implements Runnable
{
    final FightView fight;
    private final Sprite view;
    private final int playerEffectId;
    private final int enemyEffectId;

    RemoveViewRunnable(FightView fightview, Sprite sprite, int i, int j)
    {
        fight = fightview;
        view = sprite;
        playerEffectId = i;
        enemyEffectId = j;
    }

    public final void run()
    {
        fight.effects.remove(view);
        fight.showDefeat();
        // Runs after the removal, so the sprite is already gone from effects when the turns start.
        fight.playSimultaneousTurns(playerEffectId, enemyEffectId);
    }
}
