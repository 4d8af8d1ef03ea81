package com.dralatra.mobbles.achievements;

import android.content.Intent;
import android.view.View;

import com.dralatra.mobbles.social.SignupActivity;

/**
 * Simple listener that opens the sign up activity when clicked.
 */
final class OpenSignupListener implements View.OnClickListener{
	final PlayerProfileActivity activity;

	OpenSignupListener(PlayerProfileActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v){
		// open sign-up activity
		Intent intent = new Intent(activity, SignupActivity.class);
		// The activity starts the sign-up screen itself, so, unlike the share chooser, no new-task
		// flag is set.
		activity.startActivity(intent);
	}
}
