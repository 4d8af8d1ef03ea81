/*
 * Posted task that shows damage effects for the player and the opponent, skipping any side whose
 * damage is zero.
 */
package com.dralatra.mobbles.fight;

final class DamageRunnable implements Runnable
{
    final FightView fight;
    private final int opponentDamage;
    private final int playerDamage;

    /**
     * i is the player's damage and j the opponent's, stored in that order.
     */
    DamageRunnable(FightView fightview, int i, int j)
    {
        fight = fightview;
        playerDamage = i;
        opponentDamage = j;
    }

    public final void run()
    {
        // A first argument of true selects the player side and false the opponent.
        if (playerDamage != 0)
            fight.showDamageEffect(true, playerDamage, true, false);
        if (opponentDamage != 0)
            fight.showDamageEffect(false, opponentDamage, true, false);
    }
}
