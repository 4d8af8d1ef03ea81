/*
 * Finishes the DetectionActivity, reached through the runnable and its dialog listener, when the
 * wallpaper dialog is cancelled.
 */
package com.dralatra.mobbles.catching;

import android.content.DialogInterface;

final class DetectionCancelListener implements DialogInterface.OnCancelListener
{
	DetectionCancelListener(DetectionRunnable owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override public final void onCancel(DialogInterface dialog) { owner.owner.activity.finish(); }
	
	final DetectionRunnable owner;
}
