/*
 * Shows the sponge explanation through Tuto with the activity's handler and close listener,
 * chaining SpongeExplanationDismissListener so the shower button is pointed at afterwards.
 */
package com.dralatra.mobbles.casual;

import com.dralatra.mobbles.Tuto;

final class SpongeExplanationRunnable
implements Runnable {
    final MobbleActivity activity;

    SpongeExplanationRunnable(MobbleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Tuto.show(this.activity, this.activity.handler3,
                Tuto.showedSpongeExplanation,
                new SpongeExplanationDismissListener(
                        this), this.activity.onCloseListener);
    }
}
