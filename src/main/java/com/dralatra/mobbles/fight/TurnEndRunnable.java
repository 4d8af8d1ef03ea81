/*
 * Last link of the turn chain: posted 2000 ms after TurnDelayCallback, it shows the mobble name
 * card for the side opposite the flag.
 */
package com.dralatra.mobbles.fight;

@SuppressWarnings("synthetic-access")
final class TurnEndRunnable implements Runnable
{
    private final boolean playerTurn;
    final TurnDelayCallback owner;

    TurnEndRunnable(TurnDelayCallback turndelaycallback, boolean flag)
    {
        owner = turndelaycallback;
        playerTurn = flag;
    }

    public final void run()
    {
        // The view is reached through TurnDelayCallback, TurnStartCallback and
        // ConditionalTweenCallback.
        FightView fight = owner.owner.owner.host;
        // Inverting the flag means a player turn (true) calls showMobbleNameCard(false), and an
        // opponent turn calls it with true.
        boolean notPlayerTurn = !playerTurn;
        int playerScore = owner.owner.owner.host.activity.myMobble.mobble.getCurrentPv();
        int opponentScore = owner.owner.owner.host.activity.opponentMobble.mobble.getCurrentPv();
        fight.showMobbleNameCard(notPlayerTurn);
    }
}
