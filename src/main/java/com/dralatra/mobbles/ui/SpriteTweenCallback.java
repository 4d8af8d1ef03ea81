package com.dralatra.mobbles.ui;

import aurelienribon.tweenengine.TweenCallback;

/**
 * Second half of a bounce: runs when the upward tween ends and moves the sprite down by the same
 * distance over the same duration, starting from its y at that moment.
 */
final class SpriteTweenCallback implements TweenCallback {
    // The outer sprite.
    final Sprite owner;
    private final aurelienribon.tweenengine.l listener;
    private final int duration;
    private final int distance;

    SpriteTweenCallback(Sprite sprite, aurelienribon.tweenengine.l listener, int loopDist, int dropDist) {
        owner = sprite;
        this.listener = listener;
        duration = loopDist;
        distance = dropDist;
    }

    @Override
    public final void a() {
        // tween the sprite back down by the same distance
    	aurelienribon.tweenengine.d.a(owner, 2, duration, aurelienribon.tweenengine.a.m.a)
        .a(owner.y + distance)
        .d().a(listener);
    }
}
