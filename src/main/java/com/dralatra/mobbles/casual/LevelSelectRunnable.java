/*
 * Adds points to the mobble. It adds exactly 1 until the level explanation has been shown, and
 * after that whatever DecayMath.rollMutation returns for this mobble.
 */
package com.dralatra.mobbles.casual;

import com.dralatra.mobbles.DecayMath;
import com.dralatra.mobbles.Tuto;

final class LevelSelectRunnable implements Runnable {
    final MobbleActivity activity;

    LevelSelectRunnable(final MobbleActivity activity) {
        super();
        this.activity = activity;
    }

    @Override public void run() {
        if (!Tuto.showedLevelExplanation.value) {
            activity.mobble.addPoints(1);
        }
        else {
            activity.mobble.addPoints(DecayMath.rollMutation(activity.mobble));
        }
    }
}
