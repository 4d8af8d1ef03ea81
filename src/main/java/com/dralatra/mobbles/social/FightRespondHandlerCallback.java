/*
 * Runs when the fight response call reports back and moves the reload of the requests onto the UI
 * thread.
 */
package com.dralatra.mobbles.social;

import android.os.Handler;
import android.os.Message;

final class FightRespondHandlerCallback implements Handler.Callback {
    final FightRespondRunnable parent;

    FightRespondHandlerCallback(FightRespondRunnable fightrespondrunnable1) {
        parent = fightrespondrunnable1;
    }

    @Override
    public final boolean handleMessage(Message message) {
        // Returning false lets the Handler's own handleMessage run as well, as Handler.Callback
        // defines.
        parent.parent.parent.activity.runOnUiThread(new FightRespondUiRunnable(this));
        return false;
    }
}
