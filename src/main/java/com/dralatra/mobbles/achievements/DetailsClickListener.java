/*
 * Click handler for the achievement dialog's action button that opens the achievements share view.
 */
package com.dralatra.mobbles.achievements;

import android.app.Activity;
import android.view.View;

final class DetailsClickListener implements View.OnClickListener
{
	final AchievementDialog owner;
	private final Activity activity;
	DetailsClickListener(AchievementDialog owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// A new share view is built on the stored activity for every click.
		new ShareAchievementsView(activity).show();
	}
}
