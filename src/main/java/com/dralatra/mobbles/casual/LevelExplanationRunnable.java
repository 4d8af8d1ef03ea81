/*
 * Shows the level explanation through Tuto with the activity's handler and close listener,
 * chaining LevelExplanationDismissListener to point at the shower button. It then refreshes the
 * controls, without first checking showedLevelExplanation itself.
 */
package com.dralatra.mobbles.casual;

import com.dralatra.mobbles.Tuto;

final class LevelExplanationRunnable
implements Runnable {
    final MobbleActivity activity;


    /*package*/LevelExplanationRunnable(MobbleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Tuto.show(this.activity, this.activity.handler3,
                Tuto.showedLevelExplanation,
                new LevelExplanationDismissListener(
                        this), this.activity.onCloseListener);
        this.activity.refreshControls();

    }
}
