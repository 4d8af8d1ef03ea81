/*
 * Tween callback that starts a round: it marks the fight view started and sets up the round. Then
 * it tweens type 4 of the round view to 1.0 over 200 ms, chaining an AnimationEndCallback built
 * around this listener.
 */
package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

/**
 * New round callback.
 */
final class RoundListener implements TweenCallback {
    final FightView owner;

    RoundListener(FightView fightView) {
        owner = fightView;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        owner.setStarted(true);
        owner.setupRound();

        Tween.to(owner.roundView, 4, 200).ease(Linear.INOUT)
                .target(1.0f)
                .setCallback(new AnimationEndCallback(this))
                .start(owner.tweenManager);
    }
}
