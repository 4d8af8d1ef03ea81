/*
 * On OK, finishes the activity that showed the no-fight dialog, reaching it through the task's
 * callback.
 */
package com.dralatra.mobbles.fight;

import android.view.View;

final class NoFightDismissListener implements View.OnClickListener {
	final NoFightDialogTask task;

	NoFightDismissListener(final NoFightDialogTask noFightDialogTask) {
		this.task = noFightDialogTask;
	}

	@Override
	public final void onClick(final View v) {
		this.task.callback.activity.finish();
	}
}
