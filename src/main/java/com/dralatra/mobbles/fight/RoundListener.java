package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.d;
import aurelienribon.tweenengine.a.m;

/**
 * New round callback.
 */
final class RoundListener implements TweenCallback {
    final FightView owner;

    RoundListener(FightView fightView) {
        owner = fightView;
    }

    /**
     * Starts the new round first, then tweens roundView toward 1.0 for 200. AnimationEndCallback
     * is chained to run when that tween ends.
     */
    @Override
    public final void a() {
        owner.newRound(true);

        d.a(owner.roundView, 4, 200, m.a)
                .a(1.0f).d()
                .b(new AnimationEndCallback(this))
                .a(owner.tweenManager);
    }
}
