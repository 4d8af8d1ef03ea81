/*
 * Defers the static MobbleActivity.recordBroadcast for one activity, fixed at construction, to
 * whichever thread or handler runs this Runnable.
 */
package com.dralatra.mobbles.casual;

/**
 * Runs MobbleActivity.recordBroadcast for the activity when posted.
 */
final class RecordBroadcastRunnable implements Runnable {

	final MobbleActivity activity;

	RecordBroadcastRunnable(MobbleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		MobbleActivity.recordBroadcast(this.activity);
	}

}
