/*
 * First link of the end-of-fight chain: it starts the exit animation, then SlideOutCallback slides
 * the bottom sprite away and ReleaseCallback finally finishes the activity.
 */
package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

import com.dralatra.mobbles.ui.Sprite;

final class ChainedTweenCallback implements TweenCallback
{
    final FightView fight;
    private final Sprite bottomView;

    ChainedTweenCallback(FightView fightview, Sprite sprite)
    {
        fight = fightview;
        bottomView = sprite;
    }

    public final void onEvent(int type, BaseTween<?> source)
    {
        // bottomView is handed on so the slide-out acts on this same sprite.
        fight.playExitAnimation(new SlideOutCallback(this, bottomView));
    }
}
