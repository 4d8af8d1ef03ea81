package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;

final class SoundRestartCallback implements TweenCallback {
    final FloatingIconSpawner spawner;

    SoundRestartCallback(FloatingIconSpawner spawner) {
        this.spawner = spawner;
    }

    @Override
    public final void a() {
        // Rewinds before starting, so each intermediate icon replays the sound from its beginning.
        this.spawner.fight.introPlayer.pause();
        this.spawner.fight.introPlayer.seekTo(0);
        this.spawner.fight.introPlayer.start();
    }
}
