/*
 * Last step after ShowTextDelayCallback, which posts it 1500 ms later: it re-enables the
 * characters, shows the defeat state and tells the activity the round ended.
 */
package com.dralatra.mobbles.fight;

@SuppressWarnings("synthetic-access")
final class ClearAndRefreshRunnable implements Runnable
{
    final ShowTextDelayCallback owner;

    ClearAndRefreshRunnable(ShowTextDelayCallback showtextdelaycallback)
    {
        owner = showtextdelaycallback;
    }

    public final void run()
    {
        // Reaches the view through ShowTextDelayCallback and then ShowAttackCallback.
        FightView.setCharactersEnabled(owner.owner.fight, true);
        owner.owner.fight.showDefeat();
        owner.owner.fight.activity.onRoundEnded();
    }
}
