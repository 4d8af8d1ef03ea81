/*
 * Starts the fight with the player's mobble. If computeStatus is not 1, a FoodDialog is shown
 * first and LaunchFightCallback opens the fight screen later. Otherwise NewFightMobblesActivity
 * opens at once with the fight id and mobble uuid, and this activity finishes.
 */
package com.dralatra.mobbles.fight;

import android.content.Intent;
import android.view.View;

import com.dralatra.mobbles.catching.FoodDialog;

final class FightStartClickListener implements View.OnClickListener {

	FightStartClickListener(FightRepondActivity fightRepondActivity) {
		this.activity = fightRepondActivity;
	}
	final FightRepondActivity activity;
	
	@Override
	public final void onClick(final View arg0) {

		if (activity.playerMobble.computeStatus() != 1) {
			activity.refresher = new FoodDialog(activity, activity.playerMobble, new LaunchFightCallback(this));
			activity.refresher.show();
		} else {
			final Intent intent = new Intent(activity,
					NewFightMobblesActivity.class);
			intent.putExtra("fightId", activity.fightId);
			intent.putExtra("mobbleUdid", activity.playerMobble.mUuid);
			activity.startActivity(intent);
			activity.finish();
		}

	}
}
