/*
 * On click, starts the fight for the activity's player name and fight id, passing a callback that
 * finishes the activity when startFight calls it back.
 */
package com.dralatra.mobbles.fight;

import android.view.View;

final class FightInviteClickListener implements View.OnClickListener {
	final FightRepondActivity activity;

	FightInviteClickListener(final FightRepondActivity fightRepondActivity) {
		this.activity = fightRepondActivity;
	}

	@Override
	public final void onClick(final View arg0) {
		FightRepondActivity.startFight(this.activity,
				this.activity.playerName, this.activity.fightId,
				new FinishActivityCallback(this));
	}
}
