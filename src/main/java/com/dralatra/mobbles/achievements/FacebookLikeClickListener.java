/*
 * Click handler that starts CheckFBLikeActivity when the dialog's Facebook like button is pressed.
 */
package com.dralatra.mobbles.achievements;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dralatra.mobbles.social.CheckFBLikeActivity;

final class FacebookLikeClickListener implements View.OnClickListener
{
	final AchievementDialog owner;
	private final Activity activity;

	FacebookLikeClickListener(AchievementDialog owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, CheckFBLikeActivity.class);
		// The result comes back to this activity's onActivityResult, which must match request code
		// 10092.
		activity.startActivityForResult(intent, 10092);
	}
}
