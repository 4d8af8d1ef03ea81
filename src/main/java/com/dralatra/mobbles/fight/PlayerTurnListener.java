/*
 * Fill-bar listener for the player's turn: when the bar completes, it shows the hint, starts two
 * 200 ms tweens on the bar and sends the completed value to the activity.
 */
package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Cubic;


final class PlayerTurnListener implements FillBarListener
{
    final FightView fight;

    PlayerTurnListener(FightView fightview)
    {
        fight = fightview;
    }

    public final void onFillComplete(long l, FillBarView fillbarview)
    {
        fight.showHint(true);
        // Tween type 5 goes to 2.0 and type 4 to 0.0, both with Cubic.OUT on the shared manager,
        // so they run together.
        Tween tween = Tween.to(fillbarview, 5, 200).ease(Cubic.OUT).target(2.0F);
        Tween nextTween = Tween.to(fillbarview, 4, 200).ease(Cubic.OUT).target(0.0F);
        TweenManager manager = fight.tweenManager;
        tween.start(manager);
        nextTween.start(manager);
        // The long from onFillComplete is passed on unchanged.
        fight.activity.sendArmWrestling(l);
    }
}
