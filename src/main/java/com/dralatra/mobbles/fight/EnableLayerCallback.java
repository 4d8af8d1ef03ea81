/*
 * Tween callback that hides the bottom sprite by setting its hidden flag when the tween engine
 * fires it.
 */
package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

final class EnableLayerCallback implements TweenCallback
{
    final FightView fight;

    EnableLayerCallback(FightView fightview)
    {
        fight = fightview;
    }

    public final void onEvent(int type, BaseTween<?> source)
    {
        fight.bottomSprite.hidden = true;
    }
}
