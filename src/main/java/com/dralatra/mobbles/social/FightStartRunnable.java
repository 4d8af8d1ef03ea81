/*
 * Shows the confirm dialog for a fight, either straight from the battle button or after the food
 * dialog reports back.
 */
package com.dralatra.mobbles.social;

import com.dralatra.mobbles.fight.FightRequest;

// step 2: confirm the fight
final class FightStartRunnable implements Runnable {
    final FightChallengeClickListener parent;
    private final FightRequest fight;

    FightStartRunnable(FightChallengeClickListener fightchallengeclicklistener1, FightRequest fightrequest1) {
        parent = fightchallengeclicklistener1;
        fight = fightrequest1;
    }

    /**
     * The dialog gets both mobbles and the opponent's name, and its listener opens the fight
     * screen.
     */
    @Override
    public final void run() {
        (new ConfirmTradeDialog(false, parent.parent.activity, fight.myMobble, fight.opponentMobble, fight.opponentName,
            new FightStartDialogListener(this, fight))).show();
    }
}
