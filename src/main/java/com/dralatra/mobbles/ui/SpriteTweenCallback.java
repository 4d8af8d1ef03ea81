/*
 * Completes the bounce started by Sprite.startBounceTween: when that upward tween fires its
 * callback, a y tween (type 2) moves the sprite back down in the same manager.
 */
package com.dralatra.mobbles.ui;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;

final class SpriteTweenCallback implements TweenCallback {
    // The outer sprite.
    final Sprite owner;
    private final TweenManager listener;
    private final int duration;
    private final int distance;

    SpriteTweenCallback(Sprite sprite, TweenManager listener, int loopDist, int dropDist) {
        owner = sprite;
        this.listener = listener;
        duration = loopDist;
        distance = dropDist;
    }

    /**
     * owner.y is read when the event fires, so the sprite drops by distance from wherever the
     * upward tween left it.
     */
    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        // tween the sprite back down by the same distance
    	Tween.to(owner, 2, duration).ease(Linear.INOUT)
        .target(owner.y + distance).start(listener);
    }
}
