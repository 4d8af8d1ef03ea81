package com.dralatra.mobbles.fight;

import com.dralatra.mobbles.social.SocialRequests;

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

        // Social requests are reset before the activity finishes.
        SocialRequests.getInstance().reset();
		owner.battle.activity.finish();
	}
}
