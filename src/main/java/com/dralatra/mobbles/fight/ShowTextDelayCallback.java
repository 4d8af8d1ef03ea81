/*
 * Second step after ShowAttackCallback: it plays sound 27, changes the opponent sprite's velocity
 * by density-scaled amounts, and posts ClearAndRefreshRunnable 1500 ms later.
 */
package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

import com.dralatra.mobbles.MobbleApplication;

@SuppressWarnings("synthetic-access")
final class ShowTextDelayCallback implements TweenCallback
{
    final ShowAttackCallback owner;

    ShowTextDelayCallback(ShowAttackCallback showattackcallback)
    {
        owner = showattackcallback;
    }

    public final void onEvent(int type, BaseTween<?> source)
    {
        owner.fight.playSound(27);
        // The change scales with density, e.g. density 1.5 lowers velocityX by 12 and velocityY by
        // 30.
        owner.fight.opponentSprite.velocityX -= (double)(8F * MobbleApplication.screenDensity);
        owner.fight.opponentSprite.velocityY -= (double)(20F * MobbleApplication.screenDensity);
        owner.fight.uiHandler.postDelayed(new ClearAndRefreshRunnable(this), 1500L);
    }
}
