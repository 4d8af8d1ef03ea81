/*
 * Retry button of the too-few-invites dialog; it posts an InviteRetryRunnable to the handler
 * instead of reopening the invite flow inside the click.
 */
package com.dralatra.mobbles.catching;

import android.os.Handler;
import android.view.View;

final class InviteRetryClickListener
implements View.OnClickListener {
    final InviteCompleteListener listener;
    private final Handler handler;

    InviteRetryClickListener(InviteCompleteListener inviteCompleteListener, Handler handler) {
        this.listener = inviteCompleteListener;
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        this.handler.post(new InviteRetryRunnable(this, this.handler));
    }
}
