/*
 * Posted task that refreshes the fight panels through updatePanels.
 */
package com.dralatra.mobbles.fight;

final class EndTurnRunnable implements Runnable
{
    final FightView fight;

    EndTurnRunnable(FightView fightview)
    {
        fight = fightview;
    }

    public final void run()
    {
        fight.updatePanels();
    }
}
