/*
 * Self-rescheduling idle animation: each run starts a tween of type 1 on the player sprite toward
 * a random target, then reposts itself on the UI handler after the same random duration, so it
 * repeats until that callback is removed.
 */
package com.dralatra.mobbles.fight;

import com.dralatra.mobbles.MobbleApplication;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;


/**
 * Idle loop for the player's Mobble.
 */
final class PlayerIdleLoop implements Runnable {
    final FightView owner;

    PlayerIdleLoop(FightView fightView) {
        owner = fightView;
    }

    @Override
    public final void run() {
        // The duration ranges from 400 to just under 800 ms. The target ranges from 0 up to 40 dp
        // in pixels; at density 3.0 that is 120.
        final int idleLoopDuration = (int)(400 + Math.random() * 400);
        Tween idleTween = Tween.to(owner.playerSprite, 1, idleLoopDuration).ease(Linear.INOUT)
                .target((float)(Math.random() * (int)(40*MobbleApplication.screenDensity)));
        idleTween.start(owner.tweenManager);
        owner.uiHandler.postDelayed(this, idleLoopDuration);
    }
}
