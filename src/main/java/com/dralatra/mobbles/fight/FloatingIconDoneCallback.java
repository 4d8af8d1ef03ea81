/*
 * Runs when the last floating hit icon of a burst finishes its fade. It pauses the hit sound,
 * clears overlayActive, and then applies the damage effect.
 */
package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

import com.dralatra.mobbles.ui.Sprite;

final class FloatingIconDoneCallback implements TweenCallback {
    final FloatingIconSpawner spawner;
    private final Sprite icon;
    private final int reward;
    private final boolean finalRound;

    FloatingIconDoneCallback(FloatingIconSpawner spawner, Sprite icon, int reward,
                             boolean finalRound) {
        this.spawner = spawner;
        this.icon = icon;
        this.reward = reward;
        this.finalRound = finalRound;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        this.spawner.fight.introPlayer.pause();
        this.spawner.fight.overlayActive = false;
        // The hit goes to the player side only when the anchor is the fight's playerSprite,
        // compared by reference. reward and finalRound pass through as given.
        this.spawner.fight.showDamageEffect(this.icon == this.spawner.fight.playerSprite, this.reward, false, finalRound);
    }
}
