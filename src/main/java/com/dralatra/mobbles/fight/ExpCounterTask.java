/*
 * Counts the result popup's rewards up one step per run and shows each counter as "+n". roundCount
 * moves toward rewardMoney and retryCount toward rewardXp. The task reposts itself on handler4
 * while either counter still changes, and once neither does it stops sound 40 and plays sound 41.
 */
package com.dralatra.mobbles.fight;

import android.widget.TextView;

final class ExpCounterTask implements Runnable {
	final ResultViewTask owner;
	private final TextView moneyText;
	private final TextView xpText;

	ExpCounterTask(ResultViewTask task, TextView textview,
			TextView textview1) {
		owner = task;
		moneyText = textview;
		xpText = textview1;
	}

	@Override
	public final void run() {
		boolean flag = false;

		if (owner.activity.roundCount != owner.activity.rewardMoney) {
			NewFightMobblesActivity activity = owner.activity;
			activity.roundCount = activity.roundCount + 1;
			moneyText.setText((new StringBuilder("+")).append(
					owner.activity.roundCount).toString());
			flag = true;
		}

		if (owner.activity.retryCount != owner.activity.rewardXp) {
			NewFightMobblesActivity activity1 = owner.activity;
			activity1.retryCount = activity1.retryCount + 1;
			xpText.setText((new StringBuilder("+")).append(
					owner.activity.retryCount).toString());
			flag = true;
		}

		// keep counting up until both rewards are reached
		if (flag) {
			owner.activity.handler4.post(this);

		} else {
			owner.activity.fightView.stopSound(40);

			owner.activity.fightView.playSound(41);
		}
	}
}
