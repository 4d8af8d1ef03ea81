/*
 * Posted task that shows both characters and puts the opponent back on animation 1, without
 * calling setCharactersEnabled or updatePanels.
 */
package com.dralatra.mobbles.fight;

final class ResumeBattleRunnable implements Runnable
{
    final FightView fight;

    ResumeBattleRunnable(FightView fightview)
    {
        fight = fightview;
    }

    public final void run()
    {
        FightView.setCharactersVisible(fight, true);
        fight.setOpponentAnimation(1);
    }
}
