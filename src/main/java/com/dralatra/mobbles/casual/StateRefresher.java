package com.dralatra.mobbles.casual;

/**
 * Runnable that calls MobbleActivity.access$6000 with the captured activity.
 */
final class StateRefresher implements Runnable {
	final MobbleActivity activity;

	StateRefresher(MobbleActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		MobbleActivity.access$6000(this.activity);
	}
}
