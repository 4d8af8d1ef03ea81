/*
 * Reloads the pending requests screen on the UI thread after a fight response has been handled.
 */
package com.dralatra.mobbles.social;

final class FightRespondUiRunnable implements Runnable {
    final FightRespondHandlerCallback parent;

    FightRespondUiRunnable(FightRespondHandlerCallback fightrespondhandlercallback1) {
        parent = fightrespondhandlercallback1;
    }

    @Override
    public final void run() {
        PendingRequestsActivity.reloadRequests(parent.parent.parent.parent.activity, true);
    }
}
