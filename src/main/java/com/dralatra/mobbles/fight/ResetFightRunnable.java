/*
 * Posted task that restores the fight after a sequence: the opponent goes back to animation 1,
 * both characters are shown and enabled, and the panels are refreshed.
 */
package com.dralatra.mobbles.fight;

final class ResetFightRunnable implements Runnable
{
    final FightView fight;

    ResetFightRunnable(FightView fightview)
    {
        fight = fightview;
    }

    public final void run()
    {
        fight.setOpponentAnimation(1);
        FightView.setCharactersVisible(fight, true);
        FightView.setCharactersEnabled(fight, true);
        fight.updatePanels();
    }
}
