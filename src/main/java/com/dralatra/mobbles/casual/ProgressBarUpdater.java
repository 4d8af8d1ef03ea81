package com.dralatra.mobbles.casual;

final class ProgressBarUpdater implements Runnable {
	final MobbleActivity activity;

	ProgressBarUpdater(MobbleActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		// The video button shows only once the level exceeds 1.
		this.activity.alertDialog.setVideoButtonVisible(this.activity.mobble.getLevel() > 1);
	}
}
