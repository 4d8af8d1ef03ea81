package com.dralatra.mobbles.social;

import android.view.View;

import com.dralatra.mobbles.catching.FoodDialog;
import com.dralatra.mobbles.fight.FightRequest;

// fight request accepted, move to fight dialog
final class FightChallengeClickListener implements View.OnClickListener {
    final FightRequestAdapter parent;
    private final FightRequest fight;

    FightChallengeClickListener(FightRequestAdapter fightrequestadapter1, FightRequest fightrequest1) {
        parent = fightrequestadapter1;
        fight = fightrequest1;
    }

    @Override
    public final void onClick(View view) {
        // Wrapped in a runnable so the start can run now, or later through RunnableCallback after
        // the food dialog.
        Runnable runnable = new FightStartRunnable(this, fight);
        //if the mobble's status is not 1, show the food dialog before fighting
        if (fight.myMobble.computeStatus() != 1) {
            // Kept on the activity as eggTask. FoodDialog gets the start as a Refreshable, so the
            // fight starts only when the dialog calls refresh.
            parent.activity.eggTask = new FoodDialog(parent.activity, fight.myMobble, new RunnableCallback(this, runnable));
            parent.activity.eggTask.show();
        } else
        {
            runnable.run();
        }
    }
}
