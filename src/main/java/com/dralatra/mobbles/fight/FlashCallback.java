/*
 * Tween callback that hides the owning fight view's overlay sprite when the tween it is attached
 * to calls onEvent.
 */
package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

/**
 * Hides the overlay when the tween ends.
 */
final class FlashCallback implements TweenCallback {
    final FightView owner;

    FlashCallback(FightView fightView) {
        owner = fightView;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        owner.overlay.hidden = true;
    }
}
