/*
 * Tween callback for the fight's opening: it first restores the player's mobble stats through the
 * activity's static helper, then marks the fight view as started.
 */
package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

final class FightIntroCallback implements TweenCallback {

    FightIntroCallback(NewFightMobblesActivity newFightmobblesactivity) {
        activity = newFightmobblesactivity;
    }

    final NewFightMobblesActivity activity;

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        NewFightMobblesActivity.restoreMobbleStats(activity, activity.myMobble.mobble);
        activity.fightView.setStarted(true);

    }
}
