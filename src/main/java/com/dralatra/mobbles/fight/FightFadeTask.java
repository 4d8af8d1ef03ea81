package com.dralatra.mobbles.fight;

import com.dralatra.mobbles.ui.Sprite;

/**
 * Runs on behalf of a DelayedHitRunnable and reaches the fight view through it.
 */
final class FightFadeTask implements Runnable {
    final DelayedHitRunnable owner;
    private final boolean fadeIn;

    FightFadeTask(DelayedHitRunnable owner, boolean fadeIn) {
        this.owner = owner;
        this.fadeIn = fadeIn;
    }

    @Override
    public final void run() {
        // With fadeIn false only the opponent animation changes; with true the tweens start on the
        // fight's shared manager.
        if (!this.fadeIn) {
            owner.fight.setOpponentAnimation(1);
        } else {
            // blink the opponent sprite endlessly
            Sprite sprite = owner.fight.opponentSprite;
            aurelienribon.tweenengine.l tweenManager = owner.fight.tweenManager;
            aurelienribon.tweenengine.i.a(new aurelienribon.tweenengine.a_2[] {
                    aurelienribon.tweenengine.d.a(sprite, 4, 200, aurelienribon.tweenengine.a.m.a).a(80.0F).d(),
                    aurelienribon.tweenengine.d.a(sprite, 4, 200, aurelienribon.tweenengine.a.m.a).a(255.0F).d()
            }).b(-1, 0).a(tweenManager);
        }
        // Both branches end here, so the result is scheduled either way.
        owner.fight.scheduleResult();
    }
}
