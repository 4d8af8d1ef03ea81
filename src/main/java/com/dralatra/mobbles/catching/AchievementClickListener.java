/*
 * Opens the achievement detail dialog when one of the medals in the catch result dialog is tapped.
 */
package com.dralatra.mobbles.catching;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dralatra.mobbles.achievements.Achievement;
import com.dralatra.mobbles.achievements.AchievementDialog;

final class AchievementClickListener implements View.OnClickListener {

	final CatchResultDialog owner;
	private final Context context;
	private final Achievement achievement;
	AchievementClickListener(CatchResultDialog owner, Context ctx, Achievement achievement) {
		this.owner = owner;
		this.context = ctx;
		this.achievement = achievement;
	}

	@Override
	public void onClick(View v) {
		// The stored context is cast to Activity, so it must be an Activity context or the tap
		// throws ClassCastException.
		new AchievementDialog((Activity) context, achievement).show();
	}

}
