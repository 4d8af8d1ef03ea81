/*
 * Opens the shop screen from the social panel's context and vibrates for 30 ms as feedback. The
 * panel is used only for its context, which must be able to start activities.
 */
package com.dralatra.mobbles.social;

import android.content.Intent;
import android.view.View;

import com.dralatra.mobbles.shop.Shopv3Activity;
import com.dralatra.mobbles.util.VibratorHelper;

/**
 * Social panel's mobble factory button: opens the shop.
 */
final class PanelButtonListener implements View.OnClickListener {
	final SocialPanel panel;
	private final VibratorHelper vibrator;

	PanelButtonListener(SocialPanel panel, VibratorHelper vibrator) {
		this.panel = panel;
		this.vibrator = vibrator;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(panel.context, Shopv3Activity.class);
		panel.context.startActivity(intent);
		vibrator.vibrate(30);
	}
}
