/*
 * Adapts a Runnable to the Refreshable hook the food dialog calls, so the fight confirm step runs
 * once feeding ends.
 */
package com.dralatra.mobbles.social;

import com.dralatra.mobbles.catching.Refreshable;

final class RunnableCallback implements Refreshable {
    final FightChallengeClickListener parent;
    private final Runnable task;

    RunnableCallback(FightChallengeClickListener fightchallengeclicklistener1, Runnable runnable) {
        parent = fightchallengeclicklistener1;
        task = runnable;
    }

    @Override
    public final void refresh() {
        // The task runs on whatever thread calls refresh.
        task.run();
    }
}
