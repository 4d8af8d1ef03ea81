package com.dralatra.mobbles.fight;

import android.os.Handler;
import android.os.Message;

/**
 * Finishes the activity once the call that ends the fight has answered.
 */
final class ExitCallback implements Handler.Callback {

    final ExitClickListener owner;

    ExitCallback(ExitClickListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message stuff) {
        owner.activity.finish();
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
