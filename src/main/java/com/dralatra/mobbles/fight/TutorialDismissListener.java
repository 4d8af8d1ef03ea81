/*
 * When the first fight tutorial closes, it shows the hint and schedules SecondTutorialTask for 2 s
 * later; input stays blocked until the second dialog is dismissed.
 */
package com.dralatra.mobbles.fight;

import android.content.DialogInterface;

// Referenced classes of package com.dralatra.mobbles.fight:
// TutorialShowTask

final class TutorialDismissListener implements DialogInterface.OnDismissListener {
	final TutorialShowTask owner;

	TutorialDismissListener(TutorialShowTask task) {
		owner = task;
	}

	@Override
	public final void onDismiss(DialogInterface dialoginterface) {
		owner.owner.activity.fightView.showHint(true);
		owner.owner.activity.handler4.postDelayed(new SecondTutorialTask(this),
				2000L);
	}
}
