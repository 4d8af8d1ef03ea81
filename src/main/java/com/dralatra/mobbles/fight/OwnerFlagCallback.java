/*
 * Tween callback that sets the owner's overlayBox hidden whenever it receives an event, whatever
 * the event type; nothing here shows the box again.
 */
package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

final class OwnerFlagCallback implements TweenCallback {
    final FightScreenView owner;

    OwnerFlagCallback(FightScreenView owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
		owner.overlayBox.hidden = true;
    }
}
