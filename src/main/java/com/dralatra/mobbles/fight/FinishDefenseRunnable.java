/*
 * Posted 1600 ms after PlayDefenseSoundCallback; it only refreshes the panels and does not call
 * setCharactersVisible or setCharactersEnabled.
 */
package com.dralatra.mobbles.fight;

@SuppressWarnings("synthetic-access")
final class FinishDefenseRunnable implements Runnable
{
    final PlayDefenseSoundCallback owner;

    FinishDefenseRunnable(PlayDefenseSoundCallback playdefensesoundcallback)
    {
        owner = playdefensesoundcallback;
    }

    public final void run()
    {
        owner.fight.updatePanels();
    }
}
