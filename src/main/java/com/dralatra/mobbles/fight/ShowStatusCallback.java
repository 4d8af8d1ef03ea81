/*
 * Tween callback that plays sound key 27 when fired, the same sound ShowTextDelayCallback starts
 * with.
 */
package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

final class ShowStatusCallback
    implements TweenCallback
{
    final FightView fight;

    ShowStatusCallback(FightView fightview)
    {
        fight = fightview;
    }

    public final void onEvent(int type, BaseTween<?> source)
    {
        fight.playSound(27);
    }
}
