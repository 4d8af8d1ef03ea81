/*
 * Logs an analytics event, then builds a plain-text share intent with a subject and message, wraps
 * it in a system chooser and starts it from the stored context.
 */
package com.dralatra.mobbles.achievements;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dralatra.mobbles.AnalyticsEvents;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.PlayerPrefs;

/**
 * Simple listener that will trigger a share intent.
 */
final class ShareClickListener implements View.OnClickListener{
	private final Context context;
	final ShareAchievementsView dialog;

	ShareClickListener(ShareAchievementsView dialog, Context context){
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onClick(View v){
		AnalyticsEvents.trackEmptyEventE();

		// intent filter to share some text
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.MAIN_sharemessagestrange_subj));
		// A null or empty username falls back to the generic message; otherwise the username is
		// the format argument of the personalized string.
		shareIntent.putExtra(Intent.EXTRA_TEXT, (PlayerPrefs.username == null || "".equals(PlayerPrefs.username))
				? context.getString(R.string.MAIN_sharemessagestrange)
				: context.getString(R.string.MAIN_sharemessages, PlayerPrefs.username));

		// create an android chooser dialog from the intent
		Intent chooser = Intent.createChooser(shareIntent, context.getString(R.string.MAIN_sharemessagestrange_android_chooser));
		// Starting an activity from a context that is not an Activity needs NEW_TASK; setFlags
		// also replaces any flags already on the chooser.
		chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
