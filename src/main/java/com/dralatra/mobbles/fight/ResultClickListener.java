/*
 * Result button handler. When the opponent's mobble is known, it returns that mobble's name and
 * kind id with resultCodeWin. It then closes the network session, sends the quit and finishes the
 * activity.
 */
package com.dralatra.mobbles.fight;

import android.content.Intent;
import android.view.View;

final class ResultClickListener implements View.OnClickListener {

    final NewFightMobblesActivity activity;

    ResultClickListener(NewFightMobblesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.opponentMobble != null && activity.opponentMobble.mobble != null) {
            Intent data = new Intent();
            data.putExtra("mobbleName", activity.opponentMobble.mobble.mName);
            data.putExtra("kindId", activity.opponentMobble.mobble.mKindId);
            // With no opponent mobble, no result is set here. The caller gets whatever result was
            // set earlier, or the platform default.
            activity.setResult(NewFightMobblesActivity.resultCodeWin, data);
        }

        // The session is closed and the quit is sent before finish(). restoreMobbleStats runs only once
        // the round has ended.
        if (activity.networkSession != null)
            activity.networkSession.cancel();
        activity.sendQuitFight();

        if (activity.roundEnded)
            NewFightMobblesActivity.restoreMobbleStats(activity, activity.myMobble.mobble);

        activity.finish();
    }

}
