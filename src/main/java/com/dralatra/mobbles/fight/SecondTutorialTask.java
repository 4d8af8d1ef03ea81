/*
 * Delayed runnable from TutorialDismissListener that shows the second fight tutorial,
 * showedFight1_2, with a listener that restores input when it is dismissed.
 */
package com.dralatra.mobbles.fight;

import com.dralatra.mobbles.Tuto;

final class SecondTutorialTask implements Runnable {
	final TutorialDismissListener owner;

	SecondTutorialTask(TutorialDismissListener listener) {
		owner = listener;
	}

	@Override
	public final void run() {
		Tuto.show(owner.owner.owner.activity, owner.owner.owner.activity.handler4,
				Tuto.showedFight1_2, new SecondTutorialDismissListener(this));
	}
}
