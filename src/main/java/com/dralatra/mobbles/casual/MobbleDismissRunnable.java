/*
 * Launches the activity's video through MobbleActivity.launchVideo; MobbleDismissListener hands it
 * to each new WishlistDialog.
 */
package com.dralatra.mobbles.casual;

final class MobbleDismissRunnable implements Runnable {
    final MobbleDismissListener listener;

    MobbleDismissRunnable(final MobbleDismissListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void run() {
        MobbleActivity.launchVideo(listener.parent.activity);
    }
}
