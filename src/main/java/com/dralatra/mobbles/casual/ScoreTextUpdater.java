/*
 * Shows the mobble's level as text in moneyLabel, then toggles icons: at exactly level 20 the
 * money icon is hidden and the bubble image shown; at any other level it is the reverse.
 */
package com.dralatra.mobbles.casual;

import android.view.View;

import com.dralatra.mobbles.R;

final class ScoreTextUpdater implements Runnable {
	final MobbleActivity activity;

	ScoreTextUpdater(MobbleActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		this.activity.moneyLabel.setText(this.activity.mobble.getLevel() + "");
		if(this.activity.mobble.getLevel() == 20)
		{
			this.activity.findViewById(R.id.imageView_activitymobblemagakernelmoneyicon).setVisibility(View.GONE);
			this.activity.bubbleImage.setVisibility(View.VISIBLE);
		} else {
			this.activity.findViewById(R.id.imageView_activitymobblemagakernelmoneyicon).setVisibility(View.VISIBLE);
			this.activity.bubbleImage.setVisibility(View.GONE);
		}
	}
}
