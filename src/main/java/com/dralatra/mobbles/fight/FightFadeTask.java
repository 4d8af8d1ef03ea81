/*
 * Runs once on the timer or handler that owns it and acts on the fight reached through
 * owner.fight. When fadeIn is false it switches the opponent to animation 1. When fadeIn is true
 * it starts an endless blink on the opponent sprite. In both cases it then refreshes the panels.
 */
package com.dralatra.mobbles.fight;

import com.dralatra.mobbles.ui.Sprite;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;

final class FightFadeTask implements Runnable {
    final DelayedHitRunnable owner;
    private final boolean fadeIn;

    FightFadeTask(DelayedHitRunnable owner, boolean fadeIn) {
        this.owner = owner;
        this.fadeIn = fadeIn;
    }

    @Override
    public final void run() {
        if (!this.fadeIn) {
            owner.fight.setOpponentAnimation(1);
        } else {
            // blink the opponent sprite endlessly
            Sprite sprite = owner.fight.opponentSprite;
            TweenManager tweenManager = owner.fight.tweenManager;
            // The sequence tweens value type 4 of the sprite to 80, then back to 255, over 200 ms
            // each. repeat(-1, 0) loops it with no pause for as long as the fight's tween manager
            // keeps updating it.
            Timeline.createSequence()
                    .push(Tween.to(sprite, 4, 200).ease(Linear.INOUT).target(80.0F))
                    .push(Tween.to(sprite, 4, 200).ease(Linear.INOUT).target(255.0F)).repeat(-1, 0).start(tweenManager);
        }
        owner.fight.updatePanels();
    }
}
