/*
 * On the UI thread, hands the fight data that FightRequestsCallback copied onto the activity to
 * FightRepondActivity.showFight.
 */
package com.dralatra.mobbles.fight;

final class RefreshFightTask implements Runnable {
	final FightRequestsCallback owner;

	RefreshFightTask(final FightRequestsCallback fightRequestsCallback) {
		this.owner = fightRequestsCallback;
	}

	@Override
	public final void run() {
		FightRepondActivity.showFight(this.owner.activity);
	}
}
