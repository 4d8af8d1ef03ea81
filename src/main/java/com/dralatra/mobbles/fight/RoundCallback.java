/*
 * Tween callback that plays sound 37 through the owning fight view whenever it is called.
 */
package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

/**
 * Plays a sound when the tween ends.
 */
final class RoundCallback implements TweenCallback {
    final FightView owner;

    RoundCallback(FightView fightView) {
        owner = fightView;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        owner.playSound(37);
    }
}
