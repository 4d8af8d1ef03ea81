/*
 * Shows the panels in their visible layout with the menu kept, then passes the wake-up flag, 2000
 * and the activity's close listener to Tuto.show.
 */
package com.dralatra.mobbles.casual;

import com.dralatra.mobbles.Tuto;

final class WakeUpTutoRunnable implements Runnable {
    final MobbleActivity activity;

    WakeUpTutoRunnable(final MobbleActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.setPanelsVisibility(true, false);
        Tuto.show(activity, activity.handler3, Tuto.showedWakeUpExplanation, 2000, null, activity.onCloseListener);
    }
}
