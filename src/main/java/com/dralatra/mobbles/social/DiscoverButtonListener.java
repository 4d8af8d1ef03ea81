/*
 * Click handler for the social panel's discoveries button. It opens the friend discovery screen,
 * then vibrates briefly.
 */
package com.dralatra.mobbles.social;

import android.content.Intent;
import android.view.View;

import com.dralatra.mobbles.util.VibratorHelper;

/**
 * Social panel's discoveries button: opens the discovery of friends among the player's contacts.
 */
final class DiscoverButtonListener implements View.OnClickListener {
	final SocialPanel panel;
	private final VibratorHelper vibrator;

	DiscoverButtonListener(SocialPanel panel, VibratorHelper vibrator) {
		this.panel = panel;
		this.vibrator = vibrator;
	}

	@Override
	public final void onClick(View v) {
		// Started from the panel's context, the same as the panel's other buttons.
		Intent intent = new Intent(panel.context, DiscoverActivity.class);
		panel.context.startActivity(intent);
		// Vibrates after the screen has been asked to start, as touch feedback.
		vibrator.vibrate(30);
	}
}
