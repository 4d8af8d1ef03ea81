/*
 * Handles a tap by vibrating for 40 ms, calling showCrystalPacks with premium false and a label
 * from string resources, and logging an analytics event.
 */
package com.dralatra.mobbles.shop;

import android.view.View;

import com.dralatra.mobbles.AnalyticsEvents;

/** Opens the non-premium purchase page. */
final class SkipTimerClickListener implements View.OnClickListener {

	/** Calling activity. */
	final Shopv3Activity activity;

	SkipTimerClickListener(final Shopv3Activity gContext) {
		this.activity = gContext;
	}

	@Override
	public void onClick(final View v) {
		activity.vibratorHelper.vibrate(40L);
		Shopv3Activity.showCrystalPacks(activity, false, activity.getString(2131296506));
		AnalyticsEvents.trackEmptyEventB();

	}
}
