/*
 * Handles the second button of a fight row by running FightRespondRunnable on a new thread, so its
 * server call stays off the UI thread.
 */
package com.dralatra.mobbles.social;

import android.view.View;

import com.dralatra.mobbles.fight.FightRequest;

// declined a fight request
final class FightRespondClickListener implements View.OnClickListener {
    final FightRequestAdapter parent;
    private final FightRequest fight;

    FightRespondClickListener(FightRequestAdapter fightrequestadapter1, FightRequest fightrequest1) {
        parent = fightrequestadapter1;
        fight = fightrequest1;
    }

    @Override
    public final void onClick(View view) {
        (new Thread(new FightRespondRunnable(this, fight))).start();
    }
}
