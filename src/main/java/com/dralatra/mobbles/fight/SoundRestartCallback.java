/*
 * Runs when a non-final floating hit icon finishes fading, rewinding the fight's introPlayer to
 * the start and playing it again so each icon retriggers the sound.
 */
package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

final class SoundRestartCallback implements TweenCallback {
    final FloatingIconSpawner spawner;

    SoundRestartCallback(FloatingIconSpawner spawner) {
        this.spawner = spawner;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        this.spawner.fight.introPlayer.pause();
        this.spawner.fight.introPlayer.seekTo(0);
        this.spawner.fight.introPlayer.start();
    }
}
