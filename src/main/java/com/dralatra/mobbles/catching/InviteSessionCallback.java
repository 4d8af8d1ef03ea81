/*
 * Facebook session callback passed in by ZoneDialog.inviteFriends. Once the session is open, it
 * shows a requests dialog with a fixed invite message and hands the dialog's result to
 * InviteCompleteListener.
 */
package com.dralatra.mobbles.catching;

import android.os.Bundle;
import android.os.Handler;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;

final class InviteSessionCallback
implements Session.StatusCallback {
    final ZoneDialog zone;
    private final Handler handler;

    InviteSessionCallback(ZoneDialog zoneDialog, Handler handler) {
        this.zone = zoneDialog;
        this.handler = handler;
    }

    @Override
    public final void call(Session session, SessionState sessionState, Exception exception) {
        String stateText = "session state=" + session.getState().name();
        // Any other session state leaves the method with nothing shown; the same handler is passed
        // on so that the later reward and retry steps post to it.
        if (session.isOpened()) {
            Bundle bundle = new Bundle();
            bundle.putString("message", "Invite your friends to play Mobbles!");
            new WebDialog.RequestsDialogBuilder(this.zone.activityContext, Session.getActiveSession(), bundle).setOnCompleteListener(new InviteCompleteListener(this, this.handler)).build().show();
            return;
        }
        session.getState();
        SessionState failedState = SessionState.CLOSED_LOGIN_FAILED;
    }
}
