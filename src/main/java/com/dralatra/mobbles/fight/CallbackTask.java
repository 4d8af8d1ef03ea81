/*
 * TimerTask that fires the owner view's skipCallback with a COMPLETE event and no source tween; it
 * does nothing while skipCallback is null.
 */
package com.dralatra.mobbles.fight;

import java.util.TimerTask;

import aurelienribon.tweenengine.TweenCallback;

final class CallbackTask extends TimerTask {
    final FightScreenView owner;

    CallbackTask(FightScreenView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
		if (owner.skipCallback != null) {
			owner.skipCallback.onEvent(TweenCallback.COMPLETE, null);
		}
    }
}
