/*
 * When OK is pressed, finishes the activity that showed the network-error dialog, reaching it
 * through the task's callback.
 */
package com.dralatra.mobbles.fight;

import android.view.View;

final class ErrorDismissListener implements View.OnClickListener {
	final ErrorDialogTask task;

	ErrorDismissListener(final ErrorDialogTask errorDialogTask) {
		this.task = errorDialogTask;
	}

	@Override
	public final void onClick(final View v) {
		this.task.callback.activity.finish();
	}
}
