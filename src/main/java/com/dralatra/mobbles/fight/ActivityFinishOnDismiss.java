/*
 * Dismiss listener that finishes the fight activity it was built with, so closing the attached
 * dialog, in whatever way, also closes the fight screen.
 */
package com.dralatra.mobbles.fight;

import android.content.DialogInterface;

// Referenced classes of package com.dralatra.mobbles.fight:
// NewFightMobblesActivity

final class ActivityFinishOnDismiss implements DialogInterface.OnDismissListener {
	final NewFightMobblesActivity activity;

	ActivityFinishOnDismiss(NewFightMobblesActivity newFightmobblesactivity) {
		activity = newFightmobblesactivity;
	}

	@Override
	public final void onDismiss(DialogInterface dialoginterface) {
		activity.finish();
	}
}
