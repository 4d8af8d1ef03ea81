/*
 * Tween callback that snaps a sprite to a stored x and enables it, e.g. x becomes exactly 120
 * whatever value the tween left there.
 */
package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

import com.dralatra.mobbles.ui.Sprite;

final class SetSpriteCallback
    implements TweenCallback
{
    final FightView fight;
    private final Sprite view;
    private final float targetX;

    SetSpriteCallback(FightView fightview, Sprite sprite, float f)
    {
        fight = fightview;
        view = sprite;
        targetX = f;
    }

    public final void onEvent(int type, BaseTween<?> source)
    {
        view.x = targetX;
        view.enabled = true;
    }
}
