/*
 * Posted task that only calls the activity's onRoundEnded, the same as MenuRefreshRunnable.
 */
package com.dralatra.mobbles.fight;

final class StatsRefreshRunnable implements Runnable
{
    final FightView fight;

    StatsRefreshRunnable(FightView fightview)
    {
        fight = fightview;
    }

    public final void run()
    {
        fight.activity.onRoundEnded();
    }
}
