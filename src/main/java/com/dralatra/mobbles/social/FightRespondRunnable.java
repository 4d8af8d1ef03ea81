/*
 * Runs on the background thread started by FightRespondClickListener and sends the player's
 * response for one fight.
 */
package com.dralatra.mobbles.social;

import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.fight.FightRepondActivity;
import com.dralatra.mobbles.fight.FightRequest;

final class FightRespondRunnable implements Runnable {
    final FightRespondClickListener parent;
    private final FightRequest fight;

    FightRespondRunnable(FightRespondClickListener fightrespondclicklistener1, FightRequest fightrequest1) {
        parent = fightrespondclicklistener1;
        fight = fightrequest1;
    }

    @Override
    public final void run() {
        // Passes the stored username and the fight id to startFight, with a callback that later
        // reloads the pending requests.
        FightRepondActivity.startFight(parent.parent.activity, PlayerPrefs.username, fight.id, new FightRespondHandlerCallback(this));
    }
}
