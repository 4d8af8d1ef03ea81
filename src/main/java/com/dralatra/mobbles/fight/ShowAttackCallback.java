/*
 * Tween callback that shows both characters and then runs ShowTextDelayCallback, either after a
 * burst animation when a round is pending or at once.
 */
package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

final class ShowAttackCallback implements TweenCallback
{
    final FightView fight;

    ShowAttackCallback(FightView fightview)
    {
        fight = fightview;
    }

    public final void onEvent(int type, BaseTween<?> source)
    {
        FightView.setCharactersVisible(fight, true);
        TweenCallback tweencallback = new ShowTextDelayCallback(this);
        if (fight.activity.roundPending)
            fight.playBurst(tweencallback);
        else
            tweencallback.onEvent(TweenCallback.COMPLETE, null);
    }
}
