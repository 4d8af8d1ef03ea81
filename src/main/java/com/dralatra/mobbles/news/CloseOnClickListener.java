/*
 * Finishes the news activity, reached through the load task's callback, when the error dialog's
 * button is pressed.
 */
package com.dralatra.mobbles.news;

import android.view.View;

final class CloseOnClickListener implements View.OnClickListener {
	final LoadNewsTask loadTask;

	CloseOnClickListener(LoadNewsTask loadTask) {
		this.loadTask = loadTask;
	}

	@Override
	public final void onClick(View v) {
		loadTask.parentCallback.activity.finish();
	}
}
