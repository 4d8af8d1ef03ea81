/*
 * Confirm button of the invite-help dialog; it starts the Facebook invite flow through the vacuum
 * zone's inviteFriends and passes its handler on.
 */
package com.dralatra.mobbles.catching;

import android.os.Handler;
import android.view.View;

final class VacuumConfirmClickListener
implements View.OnClickListener {
    final VacuumHelpClickListener listener;
    private final Handler handler;

    VacuumConfirmClickListener(VacuumHelpClickListener vacuumHelpClickListener, Handler handler) {
        this.listener = vacuumHelpClickListener;
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        this.listener.zone.inviteFriends(this.handler);
    }
}
