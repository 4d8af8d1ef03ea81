package com.dralatra.mobbles.fight;

import com.dralatra.mobbles.MobbleApplication;

/**
 * Closes the fight screen once the result load is done.
 */
final class FightFinishTask implements Runnable {
	
	final FightResultListener owner;
    FightFinishTask(FightResultListener listener) {
        owner = listener;
    }

	@Override
	public final void run() {

        // The social screens reload their data before the activity finishes.
        if (MobbleApplication.socialNews != null) MobbleApplication.socialNews.mNeedsRefresh = true;
		owner.battle.activity.finish();
	}
}
