/*
 * Callback at the end of a spotlight's swing tween. It starts the next swing on the same side, so
 * each spotlight keeps swinging for as long as tweens complete.
 */
package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * Ends one swing of a spotlight: the next swing of the same side starts, so it keeps swinging.
 */
final class HintPulseCallback implements TweenCallback {
    final FightView fight;
    private final boolean isLeft;

    HintPulseCallback(FightView fight, boolean isLeft) {
        this.fight = fight;
        this.isLeft = isLeft;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        // isLeft is fixed at construction, so this callback only ever restarts the side it was
        // built for.
        fight.setHintPulse(isLeft);
    }
}
