/*
 * Receives the result of the friend-invite request dialog and decides what follows. Enough
 * recipients earns the reward, too few offers a retry, and an error from the dialog shows the zone
 * dialog again.
 */
package com.dralatra.mobbles.catching;

import android.os.Bundle;
import android.os.Handler;

import com.facebook.FacebookException;
import com.facebook.widget.WebDialog;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.TimerPrefs;
import com.dralatra.mobbles.ui.BaseDialog;

final class InviteCompleteListener
implements WebDialog.OnCompleteListener {
    final InviteSessionCallback callback;
    private final Handler handler;

    InviteCompleteListener(InviteSessionCallback inviteSessionCallback, Handler handler) {
        this.callback = inviteSessionCallback;
        this.handler = handler;
    }

    @Override
    public final void onComplete(Bundle bundle, FacebookException facebookException) {
        if (facebookException == null) {
            String requestId = bundle.getString("request");
            int invitedCount = 0;
            // Each bundle key that starts with "to" counts as one recipient; other keys, such as
            // "request", are not counted.
            for (String key : bundle.keySet()) {
                if (key.startsWith("to")) {
                    ++invitedCount;
                }
                new StringBuilder(String.valueOf(key)).append(": ").append(bundle.get(key)).toString();
            }
            // Without a request id, the listener returns without showing anything.
            if (requestId != null) {
                // Example: with a goal of 20, twenty recipients start the second cooldown, show
                // the reward and run onSuccess, while nineteen bring up the retry dialog that
                // names the goal.
                if (invitedCount >= ZoneDialog.inviteGoal) {
                    TimerPrefs.getInstance().startSecondCooldown();
                    this.callback.zone.showReward(R.drawable.radar_bouton_pile_on, this.handler);
                    if (this.callback.zone.onSuccess != null) {
                        this.callback.zone.onSuccess.run();
                    }
                } else {
                    new BaseDialog(this.callback.zone.activityContext, (byte)0).setTitle(this.callback.zone.context.getString(2131297110, new Object[]{ZoneDialog.inviteGoal})).setPositiveButtonResource(2131296321, new InviteRetryClickListener(this, this.handler)).show();
                }
            }
            return;
        }
        this.callback.zone.show();
    }
}
