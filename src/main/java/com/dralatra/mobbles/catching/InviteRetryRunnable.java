/*
 * Restarts the invite flow by following the listener chain back to the zone dialog and calling
 * inviteFriends with the same handler.
 */
package com.dralatra.mobbles.catching;

import android.os.Handler;

final class InviteRetryRunnable
implements Runnable {
    final InviteRetryClickListener clickListener;
    private final Handler handler;

    InviteRetryRunnable(InviteRetryClickListener inviteRetryClickListener, Handler handler) {
        this.clickListener = inviteRetryClickListener;
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.clickListener.listener.callback.zone.inviteFriends(this.handler);
    }
}
