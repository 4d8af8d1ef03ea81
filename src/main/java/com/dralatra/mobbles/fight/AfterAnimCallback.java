/*
 * Tween callback that, whenever the tween engine fires it, shows damage for the chosen side and
 * then refreshes the fight panels.
 */
package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

@SuppressWarnings("synthetic-access")
final class AfterAnimCallback
    implements TweenCallback
{
    final FightView fight;
    private final boolean attacking;
    private final int arg;

    AfterAnimCallback(FightView fightview, boolean flag, int i)
    {
        fight = fightview;
        attacking = flag;
        arg = i;
    }

    public final void onEvent(int type, BaseTween<?> source)
    {
        // Runs for every event type it receives, not only completion; damage is shown before
        // updatePanels runs.
        fight.showDamage(attacking, arg);
        fight.updatePanels();
    }
}
