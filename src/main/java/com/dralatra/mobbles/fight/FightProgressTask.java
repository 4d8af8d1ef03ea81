/*
 * Runs on the UI thread for each load progress report: it shows the fraction as a percentage and,
 * on the first report above zero, starts the cooldown and clears the flag.
 */
package com.dralatra.mobbles.fight;

import com.dralatra.mobbles.core.TimerPrefs;

// Referenced classes of package com.dralatra.mobbles.fight:
// FightResultListener

final class FightProgressTask implements Runnable {
	final FightResultListener owner;
	private final float progress;

	    FightProgressTask(FightResultListener listener, float f) {
        owner = listener;
        progress = f;
    }

	@Override
	public final void run() {
		// The fraction becomes a percentage by truncation: 0.42 shows 42 and 0.999 shows 99.
		owner.battle.activity.infoDialog.setProgress((int) (progress * 100F));
		// owner.finished is shared by every task from one listener, so the cooldown starts at most
		// once for each load.
		if (progress > 0.0F && !owner.finished) {
			TimerPrefs.getInstance().startCooldown();
			TimerPrefs.getInstance().disableFlag();
			owner.finished = true;
		}
	}
}
