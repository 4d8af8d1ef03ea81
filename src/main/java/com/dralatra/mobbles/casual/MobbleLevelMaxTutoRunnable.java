/*
 * Posted to show the level-max tutorial through Tuto with 4000 and a null dismiss listener, so
 * nothing is chained after it closes.
 */
package com.dralatra.mobbles.casual;

import com.dralatra.mobbles.Tuto;

final class MobbleLevelMaxTutoRunnable
implements Runnable {
    final MobbleActivity activity;


    /*package*/MobbleLevelMaxTutoRunnable(MobbleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Tuto.show(this.activity, this.activity.handler3,
                Tuto.showedMobbleLevelMaxTuto, 4000, null);
    }
}
