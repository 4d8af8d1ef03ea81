/*
 * Counts one restore step when a food image download reports its flag, true or false alike, then
 * updates the RestoreActivity progress and starts the next step.
 */
package com.dralatra.mobbles.social;

import com.dralatra.mobbles.util.ValueListener;

final class FoodDownloadListener implements ValueListener {

	final FoodDownloadRunnable owner;

	FoodDownloadListener(FoodDownloadRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onValue(float progress) {
	}

	@Override
	public void onFlag(boolean result) {
		owner.task.activity.doneCount++;
		// Percent done by integer division: doneCount 3 of totalCount 12 gives 25. totalCount must
		// not be zero.
		final int progress = (100 * owner.task.activity.doneCount)
				/ owner.task.activity.totalCount;
		owner.task.activity.showProgress(progress);
		owner.task.activity.runNextStep();
	}
}
