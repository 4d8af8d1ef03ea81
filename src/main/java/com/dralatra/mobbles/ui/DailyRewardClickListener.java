package com.dralatra.mobbles.ui;

import android.view.View;

import com.dralatra.mobbles.OptionsSettings;
import com.dralatra.mobbles.core.Wallet;

/**
 * Click listener of the daily reward button: adds the reward, dismisses the
 * dialog and plays the sound when effects are on.
 * 
 */
final class DailyRewardClickListener implements View.OnClickListener {
	// access a reference to the dialog panel
	final DailyRewardDialog owner;
	private final int rewardId;
	private final View.OnClickListener clickListener;

	DailyRewardClickListener(DailyRewardDialog dailyRewardDialog, int rwdid,
			View.OnClickListener listener) {
		owner = dailyRewardDialog;
		rewardId = rwdid;
		clickListener = listener;
	}

	@Override
	public final void onClick(View v) {
		// The reward is credited before the dialog closes.
		Wallet.getInstance().addCristals(rewardId);
		owner.dismiss();
		if (OptionsSettings.fxOn) {
			owner.sound.start();
		}

		if (clickListener != null) {
			// The outer listener receives null instead of the clicked view, so it must not rely on
			// its argument.
			clickListener.onClick(null);
		}
	}
}
