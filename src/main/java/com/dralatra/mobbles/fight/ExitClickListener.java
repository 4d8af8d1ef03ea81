/*
 * Exit button handler. Unless the activity's isOnMap flag is set, it calls
 * FightRepondActivity.startFight with an ExitCallback. In both cases it then finishes the activity
 * at once.
 */
package com.dralatra.mobbles.fight;

import android.view.View;

final class ExitClickListener implements View.OnClickListener {

    final NewFightMobblesActivity activity;

    ExitClickListener(NewFightMobblesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isOnMap)
            FightRepondActivity.startFight(activity, activity.myUsername, activity.fightId, new ExitCallback(this));
        activity.finish();
    }
}
