/*
 * Middle link of the turn chain: after hidePanels it plays a turn sound, and 2000 ms later it
 * posts TurnEndRunnable with the same flag.
 */
package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

@SuppressWarnings("synthetic-access")
final class TurnDelayCallback implements TweenCallback
{
    private final boolean playerTurn;
    final TurnStartCallback owner;

    TurnDelayCallback(TurnStartCallback turnStartCallback, boolean flag)
    {
        owner = turnStartCallback;
        playerTurn = flag;
    }

    public final void onEvent(int type, BaseTween<?> source)
    {
        // Sound key 34 plays for the player's turn and 33 otherwise; owner.owner.host is the fight
        // view.
        owner.owner.host.playSound(playerTurn ? 34 : 33);
        owner.owner.host.uiHandler.postDelayed(new TurnEndRunnable(this, playerTurn), 2000L);
    }
}
