/*
 * Tween callback that hides the panels with no follow-up callback.
 */
package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

final class ClearListenerCallback implements TweenCallback
{
    final FightView fight;

    ClearListenerCallback(FightView fightview)
    {
        fight = fightview;
    }

    public final void onEvent(int type, BaseTween<?> source)
    {
        // Null means nothing runs after hiding, unlike TurnStartCallback, which passes a
        // TurnDelayCallback.
        fight.hidePanels(null);
    }
}
