/*
 * Points the home screen's helper arrow at the profile button, but only while the achievement hint
 * flag is unset and no achievement is unlocked yet.
 */
package com.dralatra.mobbles;

import com.dralatra.mobbles.achievements.Achievement;

final class AchievementArrowTask implements Runnable {
	final HomeActivity2 activity;

	AchievementArrowTask(HomeActivity2 activity) {super(); this.activity = activity;}

	public final void run() {
		if(!Tuto.showedAchievement.value && Achievement.countUnlocked() == 0) {
			this.activity.setHelperArrow(this.activity.profileButton);
		}
	}
}
