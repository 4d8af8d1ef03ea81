/*
 * Click handler that opens the achievement dialog for the facebook-like achievement over the given
 * activity. It keeps a reference to that dialog in the detail dialog's dialog2 field.
 */
package com.dralatra.mobbles.shop;

import android.app.Activity;
import android.view.View;

import com.dralatra.mobbles.achievements.Achievement;
import com.dralatra.mobbles.achievements.AchievementDialog;

final class AchievementsClickListener implements View.OnClickListener {
	final ItemDetailDialog item;
	private final Activity activity;

	AchievementsClickListener(ItemDetailDialog item, Activity activity) {
		this.item = item;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// show the facebook-like achievement dialog
		item.dialog2 = new AchievementDialog(activity, Achievement.facebookLike);
		item.dialog2.show();
	}
}
