/*
 * Shows a dialog with an OK button and the not-online title, and attaches DialogFinishOnDismiss to
 * the dialog returned by show(), so dismissing it finishes the fight activity.
 */
package com.dralatra.mobbles.fight;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.BaseDialog;

// Referenced classes of package com.dralatra.mobbles.fight:
// NewFightMobblesActivity

final class ShowDialogTask implements Runnable {
	final NewFightMobblesActivity activity;

    ShowDialogTask(NewFightMobblesActivity newFightmobblesactivity) {
        activity = newFightmobblesactivity;
    }

	@Override
	public final void run() {
		(new BaseDialog(activity, (byte) 0))
				.setPositiveButtonResource(R.string.ok, null)
				.setTitleResource(R.string.not_online_title).show()
				.setOnDismissListener(new DialogFinishOnDismiss(this));
	}
}
