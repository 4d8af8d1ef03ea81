package com.dralatra.mobbles.casual;

/**
 * Runs MobbleActivity.recordBroadcast for the activity when posted.
 */
final class RefreshRunnable implements Runnable {

	final MobbleActivity activity;

	RefreshRunnable(MobbleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		MobbleActivity.recordBroadcast(this.activity);
	}

}
