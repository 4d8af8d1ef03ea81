/*
 * Starts the home flashing when the open count leaves remainder 4 by five, and only if the unlock
 * flag is set; counts 4, 9 and 14 match, but 5 does not.
 */
package com.dralatra.mobbles;

final class KrinkerTutorialCheck implements Runnable {
	final HomeActivity2 activity;

	KrinkerTutorialCheck(HomeActivity2 activity) {super(); this.activity = activity;}

	public final void run() {
		int k;

		k = this.activity.openedCount;
		if(k%5 == 4) {
			if(Tuto.unlockedKrinker.value) {
				HomeActivity2.startFlashing(this.activity);
			}
		}
	}
}
