package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;

/**
 * Tween callback that hides the owner's overlay box when it fires.
 */
final class OwnerFlagCallback implements TweenCallback {
    final FightScreenView owner;

    OwnerFlagCallback(FightScreenView owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
		owner.overlayBox.hidden = true;
    }
}
