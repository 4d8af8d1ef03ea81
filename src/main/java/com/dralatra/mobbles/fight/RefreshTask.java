/*
 * Wraps refreshFightUi in a Runnable so the refresh can be posted to a handler.
 */
package com.dralatra.mobbles.fight;

final class RefreshTask implements Runnable {
	
	final NewFightMobblesActivity activity;
    RefreshTask(NewFightMobblesActivity newFightmobblesactivity) {
        activity = newFightmobblesactivity;
    }

	@Override
	public final void run() {
		activity.refreshFightUi();
	}
}
