/*
 * Dismiss listener attached by ShowDialogTask: closing that dialog finishes the fight activity,
 * which it reaches through the task that created it.
 */
package com.dralatra.mobbles.fight;

import android.content.DialogInterface;

// Referenced classes of package com.dralatra.mobbles.fight:
// ShowDialogTask

final class DialogFinishOnDismiss implements DialogInterface.OnDismissListener {
	final ShowDialogTask owner;

    DialogFinishOnDismiss(ShowDialogTask task) {
        owner = task;
    }

	@Override
	public final void onDismiss(DialogInterface dialoginterface) {
		owner.activity.finish();
	}
}
