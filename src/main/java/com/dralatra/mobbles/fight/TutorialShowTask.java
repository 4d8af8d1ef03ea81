/*
 * Posted 2 s after round setup in tutorial mode; it shows the first fight tutorial, showedFight1,
 * and chains the rest through TutorialDismissListener.
 */
package com.dralatra.mobbles.fight;

import com.dralatra.mobbles.Tuto;

// Referenced classes of package com.dralatra.mobbles.fight:
// RoundSetupTask

final class TutorialShowTask implements Runnable {
	final RoundSetupTask owner;

	TutorialShowTask(RoundSetupTask task) {
		owner = task;
	}

	@Override
	public final void run() {
		Tuto.show(owner.activity, owner.activity.handler4, Tuto.showedFight1,
				new TutorialDismissListener(this));
	}
}
