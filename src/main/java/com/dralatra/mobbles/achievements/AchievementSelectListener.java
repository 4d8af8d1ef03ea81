/*
 * Callback fired with the achievement whose grid view was clicked.
 */
package com.dralatra.mobbles.achievements;

public interface AchievementSelectListener {
	public void onAchievementSelected(Achievement achievement);
}
