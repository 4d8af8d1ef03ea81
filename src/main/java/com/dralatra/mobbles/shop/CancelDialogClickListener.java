/*
 * Click handler that shows an achievement dialog for a chosen achievement. When that dialog is
 * cancelled, control passes to CancelDialogListener, which can turn the detail dialog's action
 * button into a retry.
 */
package com.dralatra.mobbles.shop;

import android.app.Activity;
import android.view.View;

import com.dralatra.mobbles.achievements.Achievement;
import com.dralatra.mobbles.achievements.AchievementDialog;

final class CancelDialogClickListener implements View.OnClickListener {
	final ItemDetailDialog item;
	private final Activity activity;
	private final Achievement achievement;

	CancelDialogClickListener(ItemDetailDialog item, Activity activity,
			Achievement achievement) {
		this.item = item;
		this.activity = activity;
		this.achievement = achievement;
	}

	@Override
	public void onClick(View v) {
		item.dialog2 = new AchievementDialog(activity, achievement);

		// add listener for cancel event...
		item.dialog2
				.setOnCancelListener(new CancelDialogListener(this));

		item.dialog2.show();
	}
}
