/*
 * Self-rescheduling task that gives the opponent sprite a new idle drift, a fixed negative
 * vertical speed plus a random horizontal speed and direction, then reposts itself 1000 to 1500 ms
 * later.
 */
package com.dralatra.mobbles.fight;

import com.dralatra.mobbles.MobbleApplication;

final class IdleMoveRunnable implements Runnable
{
    final FightView fight;

    IdleMoveRunnable(FightView fightview)
    {
        fight = fightview;
    }

    public final void run()
    {
        boolean flag;
        int i;
        // Speeds scale with screen density, e.g. density 2 gives velocityY -20.
        fight.opponentSprite.velocityY = -(int)(10F * MobbleApplication.screenDensity);
        // drift left when on the right half and either near the right edge or by chance
        if (fight.opponentSprite.x < fight.width / 2 || !(fight.opponentSprite.x + fight.opponentSprite.getScaledWidth() > fight.width - (int)(20F * MobbleApplication.screenDensity)) && !(Math.random() > 0.5D))
            flag = false;
        else
            flag = true;
        // i runs from 2 to 6, since 2 + [0,5) is truncated; with density 1.5 and i of 4 the
        // horizontal speed is 6.
        i = (int)(2D + Math.random() * 5D);
        float f;
        if (flag)
            f = -(float)(double)(int)((float)(double)i * MobbleApplication.screenDensity);
        else
            f = (int)((float)(double)i * MobbleApplication.screenDensity);
        fight.opponentSprite.velocityX = f;
        // Reposts this same instance, so the drift keeps renewing until the callback is removed
        // from uiHandler.
        fight.uiHandler.postDelayed(this, (long)(1000D + Math.random() * 500D));
    }
}
