package com.dralatra.mobbles.casual;

/**
 * Runnable that refreshes the captured activity's sprite, bubble and status text.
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
		this.activity.updateStatus();
	}
}
