package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.d;
import aurelienribon.tweenengine.a.o;

/**
 * Handles the fill bar reaching its end during the player's turn.
 */
final class PlayerTurnListener implements FillBarListener
{
    final FightView fight;

    PlayerTurnListener(FightView fightview)
    {
        fight = fightview;
    }

    public final void onFillComplete(long l, FillBarView fillbarview)
    {
        // The hint text appears before the bar tweens start.
        fight.showHintText(true);
        d tween = d.a(fillbarview, 5, 200, o.b).a(2.0F);
        d nextTween = d.a(fillbarview, 4, 200, o.b).a(0.0F);
        aurelienribon.tweenengine.l manager = fight.tweenManager;
        tween.d().a(manager);
        nextTween.d().a(manager);
        // The state only advances after both tweens have been given tweenManager. The listener's
        // value l is passed through unchanged.
        fight.state.advance(l);
    }
}
