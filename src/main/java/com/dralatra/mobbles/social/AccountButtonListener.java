/*
 * Click handler for the social panel's account button. It opens the profile screen for a signed-up
 * player and the sign-up screen otherwise, then vibrates briefly.
 */
package com.dralatra.mobbles.social;

import android.content.Intent;
import android.view.View;

import com.dralatra.mobbles.achievements.PlayerProfileActivity;
import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.util.VibratorHelper;

/**
 * Social panel's account button: opens the player's profile, or the sign-up screen when the player
 * has no account yet.
 */
final class AccountButtonListener implements View.OnClickListener {
	final SocialPanel panel;
	private final VibratorHelper vibrator;

	AccountButtonListener(SocialPanel panel, VibratorHelper vibrator) {
		this.panel = panel;
		this.vibrator = vibrator;
	}

	@Override
	public final void onClick(View v) {
		// The choice is read when the button is clicked, so signing up later changes what the
		// button opens.
		Intent intent = new Intent(panel.context,
				PlayerPrefs.signedUp ? PlayerProfileActivity.class : SignupActivity.class);
		panel.context.startActivity(intent);
		// Vibrates after the screen has been asked to start, as touch feedback.
		vibrator.vibrate(30);
	}
}
