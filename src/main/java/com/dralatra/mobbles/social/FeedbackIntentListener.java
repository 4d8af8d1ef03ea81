/*
 * Handles the social panel's contact entry. It starts the activity for the intent from
 * FileUtils.createFeedbackIntent using the panel's context, then calls vibrate(30) on the shared
 * VibratorHelper.
 */
package com.dralatra.mobbles.social;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dralatra.mobbles.util.FileUtils;
import com.dralatra.mobbles.util.VibratorHelper;

final class FeedbackIntentListener implements android.view.View.OnClickListener {
	final SocialPanel panel;
	private final VibratorHelper vibrator;

	FeedbackIntentListener(SocialPanel descriptionmf, VibratorHelper vibratorhelper) {
		this.panel = descriptionmf;
		vibrator = vibratorhelper;
	}

	public final void onClick(View v) {
		Context context = panel.context;
		Intent intent = FileUtils.createFeedbackIntent();
		panel.context.startActivity(intent);
		// This comes after startActivity, so it runs only when the launch did not throw.
		vibrator.vibrate(30);
	}
}
