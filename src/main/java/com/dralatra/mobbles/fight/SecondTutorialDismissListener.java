/*
 * Last step of the fight tutorial chain: when the second tutorial dialog closes, it re-enables
 * fight view input and the item button, reaching the activity through four owners.
 */
package com.dralatra.mobbles.fight;

import android.content.DialogInterface;

// Referenced classes of package com.dralatra.mobbles.fight:
// SecondTutorialTask

final class SecondTutorialDismissListener implements DialogInterface.OnDismissListener {
	final SecondTutorialTask owner;

	SecondTutorialDismissListener(SecondTutorialTask task) {
		owner = task;
	}

	@Override
	public final void onDismiss(DialogInterface dialoginterface) {
        owner.owner.owner.owner.activity.fightView.isReady = true;
		owner.owner.owner.owner.activity.itemImage.setClickable(true);
	}
}
