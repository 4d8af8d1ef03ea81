/*
 * Posted task that only tells the activity the round has ended; StatsRefreshRunnable does the
 * same.
 */
package com.dralatra.mobbles.fight;

final class MenuRefreshRunnable implements Runnable
{
    final FightView fight;

    MenuRefreshRunnable(FightView fightview)
    {
        fight = fightview;
    }

    public final void run()
    {
        fight.activity.onRoundEnded();
    }
}
