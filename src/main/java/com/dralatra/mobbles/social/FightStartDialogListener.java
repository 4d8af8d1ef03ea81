/*
 * Runs when the fight confirm dialog is answered: it closes the requests screen and opens
 * NewFightMobblesActivity for the chosen fight.
 */
package com.dralatra.mobbles.social;

import android.content.DialogInterface;
import android.content.Intent;

import com.dralatra.mobbles.fight.FightRequest;
import com.dralatra.mobbles.fight.NewFightMobblesActivity;

// step 3: actually start the fight
final class FightStartDialogListener implements DialogInterface.OnClickListener {
    final FightStartRunnable parent;
    private final FightRequest fight;

    FightStartDialogListener(FightStartRunnable fightstartrunnable1, FightRequest fightrequest1) {
        parent = fightstartrunnable1;
        fight = fightrequest1;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final int fightId = fight.id;

        Intent intent = new Intent(parent.parent.parent.activity, NewFightMobblesActivity.class);
        // The next screen receives the fight id and this player's mobble uuid under these two
        // extra keys.
        intent.putExtra("fightId", fightId);
        intent.putExtra("mobbleUdid", fight.myMobble.mUuid);
        // The requests screen is finished before the fight screen is started, so going back from
        // the fight does not return to this list.
        parent.parent.parent.activity.finish();
        parent.parent.parent.activity.startActivity(intent);
        FriendsActivity.needsReload = true;
    }
}
