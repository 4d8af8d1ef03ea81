/*
 * Applies a confirmed Facebook like. It records the fan achievement, closes any open achievement
 * dialog and rebuilds the shown category, so fan-only eggs appear unlocked.
 */
package com.dralatra.mobbles.shop;

import com.dralatra.mobbles.MobbleApplication;

/**
 * Posted shortly after the Facebook like check confirmed the like (result 9): marks the player a
 * fan, closes the like achievement dialog and redraws the current category, so fan eggs unlock.
 */
final class DelayedResultRunnable implements Runnable {
	final Shopv3Activity activity;

	DelayedResultRunnable(Shopv3Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The fan flag is stored before the category is rebuilt, so the rebuild sees it.
		MobbleApplication.achievementStore.setFbFan(1);
		// No current task means there is no dialog to hide, and the rest still runs.
		if (activity.currentTask != null) {
			activity.currentTask.hideAchievementDialog();
		}
		// Reuses the filter already shown, so the player stays on the same category.
		Shopv3Activity.showCategory(activity, activity.currentFilter);
	}
}
