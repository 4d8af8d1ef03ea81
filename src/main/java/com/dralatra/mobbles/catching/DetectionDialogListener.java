/*
 * Handles a dialog click, ignoring which button was pressed, by posting a DetectionRunnable to the
 * UI thread. The runnable carries directStart, which chooses between restarting detection at once
 * and showing a wallpaper dialog first.
 */
package com.dralatra.mobbles.catching;

import android.content.DialogInterface;

final class DetectionDialogListener implements DialogInterface.OnClickListener
{
	DetectionDialogListener(DetectionActivity activity, boolean directStart)
	{
		super();
		this.activity = activity;
		this.directStart = directStart;
	}
	
	@Override public final void onClick(DialogInterface dialog, int which) { activity.runOnUiThread(new DetectionRunnable(this, directStart)); }
	
	private final boolean directStart;
	final DetectionActivity activity;
}
