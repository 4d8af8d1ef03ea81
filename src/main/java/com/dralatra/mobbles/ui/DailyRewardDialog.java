package com.dralatra.mobbles.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.util.SafeMediaPlayer;

/**
 * DailyRewardDialog shows the user the daily reward. Once the user clicks on
 * the button, the cristals are added to the user's wallet.
 * 
 */
public final class DailyRewardDialog extends BaseDialog {

	SafeMediaPlayer sound;
	private Context context5;

	/***
	 * Builds the dialog showing the streak and the reward amount.
	 */
	public DailyRewardDialog(Context context, int streak, int reward,
			View.OnClickListener listener) {
		super(context);

		context5 = context;
		sound = SafeMediaPlayer.create(context,
				R.raw.fx_push_button);

		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// construct the case inner view from xml
		View view = layoutInflater.inflate(R.layout.daily_reward_confirm, null);

		TextView rewardView = (TextView) view
				.findViewById(R.id.daily_reward_amount);
		TextView labelView = (TextView) view
				.findViewById(R.id.daily_reward_label);
		TextView streakView = (TextView) view
				.findViewById(R.id.daily_reward_streak);
		DailyRewardClickListener clickListener = new DailyRewardClickListener(
				this, reward, listener);
		View clickView = view.findViewById(R.id.daily_reward_button);

		// use the game font for the reward amount
		rewardView.setTypeface(MActivity.getCoasterTypeface(context));
		streakView.setText(streak + "");
		rewardView.setText(reward + "");
		// The plural string is used when the reward is above 1.
		labelView.setText(reward > 1 ? context.getString(R.string.cristals)
		: context.getString(R.string.cristal));



		setContentView(view);
		// Cancelling closes the dialog without the click listener, so no cristals are added and
		// the outer listener is not called.
		setCancelable(true);
		// the click listener carries the reward amount
		clickView.setOnClickListener(clickListener);

		// use the game font for every direct text child of the root
		LinearLayout g = (LinearLayout) view.getRootView();
		for (int i = 0; i < g.getChildCount(); i++) {
			View elt = g.getChildAt(i);
			if (elt instanceof TextView) {
				TextView text = (TextView) elt;
				text.setTypeface(MActivity.getCoasterTypeface(context));
			}
		}
	}

	@Override
	public final BaseDialog show() {
		super.show();

		// save a preference for last time check
		SharedPreferences.Editor editor = MobbleApplication.preferences.edit();
		// Stored on every show, before any click, so the time records when the dialog appeared
		// rather than when the reward was taken; commit writes synchronously.
		editor.putLong("lastTimeDailyRewardCheck",
				System.currentTimeMillis());
		editor.commit();

		return this;
	}
}
