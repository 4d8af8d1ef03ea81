package com.dralatra.mobbles.achievements;

import android.view.View;

/**
 * Simple listener that will show the achievement list when the button is clicked.
 */
final class ShowAchievementsListener implements View.OnClickListener{
	final PlayerProfileActivity dialog;

	ShowAchievementsListener(PlayerProfileActivity dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v){
		// The activity serves as the dialog's context. A fresh list is built on each click, so it
		// reflects the current level.
		AchievementListView lv = new AchievementListView(dialog);
		lv.show();
	}
}
