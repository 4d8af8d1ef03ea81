/*
 * Handles a tap by vibrating for 40 ms, calling showCrystalPacks with premium true and no label,
 * and logging an analytics event; RetryClickListener makes the same premium call.
 */
package com.dralatra.mobbles.shop;

import android.view.View;

import com.dralatra.mobbles.AnalyticsEvents;

/** Opens the premium purchase page. */
final class SkipTimerFinishClickListener implements View.OnClickListener {

	/** Calling activity. */
	final Shopv3Activity activity;

	SkipTimerFinishClickListener(final Shopv3Activity gContext) {
		this.activity = gContext;
	}

	@Override
	public void onClick(final View v) {
		activity.vibratorHelper.vibrate(40L);
		Shopv3Activity.showCrystalPacks(activity, true, null);
		AnalyticsEvents.trackEmptyEventC();
	}
}
