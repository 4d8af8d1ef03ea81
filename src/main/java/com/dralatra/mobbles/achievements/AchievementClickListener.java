/*
 * Forwards a click on an achievement view to the adapter's selection listener, passing the bound
 * achievement, and does nothing when no listener is set.
 */
package com.dralatra.mobbles.achievements;

import android.view.View;

final class AchievementClickListener implements View.OnClickListener {
	final AchievementListAdapter	adapter;
	private final Achievement		achievement;

	AchievementClickListener(final AchievementListAdapter adapter, final Achievement achiv) {
		this.adapter = adapter;
		achievement = achiv;
	}

	@Override
	public final void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onAchievementSelected(achievement);
		}
	}
}
