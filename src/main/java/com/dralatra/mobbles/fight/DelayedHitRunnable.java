/*
 * Posted task that switches the player to animation 14, nudges the opponent, shows both characters
 * and 600 ms later hands the flag on to a FightFadeTask.
 */
package com.dralatra.mobbles.fight;

@SuppressWarnings("synthetic-access")
final class DelayedHitRunnable implements Runnable
{
    final FightView fight;
    private final boolean defenseArg;

    DelayedHitRunnable(FightView fightview, boolean flag)
    {
        fight = fightview;
        defenseArg = flag;
    }

    public final void run()
    {
        fight.setPlayerAnimation(14);
        // Lowers velocityY by 13, in the same negative direction IdleMoveRunnable uses for its
        // vertical motion.
        fight.opponentSprite.velocityY -= 13D;
        FightView.setCharactersVisible(fight, true);
        fight.uiHandler.postDelayed(new FightFadeTask(this, defenseArg), 600L);
    }
}
