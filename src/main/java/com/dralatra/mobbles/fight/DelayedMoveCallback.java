/*
 * Tween callback that RoundStartCallback passes to showChoiceResult; when the choice animation
 * fires it, beginTurn runs with the stored value and true.
 */
package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

// Referenced classes of package com.dralatra.mobbles.fight:
// RoundStartCallback

final class DelayedMoveCallback implements TweenCallback {
	final RoundStartCallback owner;
	private final int value;

    DelayedMoveCallback(RoundStartCallback callback, int i) {
        owner = callback;
        value = i;
    }

	@Override
	public final void onEvent(int type, BaseTween<?> source) {
			owner.activity.fightView.beginTurn(value, true);
	}
}
