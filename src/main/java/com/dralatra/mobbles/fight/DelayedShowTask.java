/*
 * Delayed runnable that shows the fight choices only if the round has not ended by the time it
 * runs, so a late post cannot reopen them.
 */
package com.dralatra.mobbles.fight;

// Referenced classes of package com.dralatra.mobbles.fight:
// NewFightMobblesActivity

final class DelayedShowTask implements Runnable {
	final NewFightMobblesActivity activity;

	DelayedShowTask(NewFightMobblesActivity newFightmobblesactivity) {
		activity = newFightmobblesactivity;
	}

	@Override
	public final void run() {
		if (!activity.roundEnded)
			activity.fightView.setChoicesVisible(true);
	}
}
