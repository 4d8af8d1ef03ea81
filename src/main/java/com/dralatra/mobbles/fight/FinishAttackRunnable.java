/*
 * Closes the attack sequence: posted 1500 ms after PlayAttackSoundCallback, it shows and
 * re-enables both characters and then refreshes the panels.
 */
package com.dralatra.mobbles.fight;

@SuppressWarnings("synthetic-access")
final class FinishAttackRunnable implements Runnable
{
    final PlayAttackSoundCallback owner;

    FinishAttackRunnable(PlayAttackSoundCallback playattacksoundcallback)
    {
        owner = playattacksoundcallback;
    }

    public final void run()
    {
        FightView.setCharactersVisible(owner.fight, true);
        FightView.setCharactersEnabled(owner.fight, true);
        owner.fight.updatePanels();
    }
}
