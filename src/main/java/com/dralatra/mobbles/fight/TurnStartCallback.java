/*
 * First link of the turn chain: when fired, it hides the panels and passes a TurnDelayCallback as
 * the follow-up, which plays the turn sound and then leads to TurnEndRunnable.
 */
package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

@SuppressWarnings("synthetic-access")
final class TurnStartCallback implements TweenCallback
{
    private final boolean playerTurn;
    final ConditionalTweenCallback owner;

    TurnStartCallback(ConditionalTweenCallback container, boolean isPlayerTurn)
    {
        owner = container;
        playerTurn = isPlayerTurn;
    }

    public final void onEvent(int type, BaseTween<?> source)
    {
        owner.host.hidePanels(new TurnDelayCallback(this, playerTurn));
    }
}
