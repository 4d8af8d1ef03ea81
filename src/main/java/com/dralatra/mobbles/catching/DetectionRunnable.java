/*
 * Runs on the UI thread after a detection dialog is answered. With directStart set, detection is
 * retried straight away. Otherwise a WallpaperDialog is shown: a click on it retries detection and
 * cancelling it finishes the activity.
 */
package com.dralatra.mobbles.catching;

import android.os.Handler;

import com.dralatra.mobbles.casual.WallpaperDialog;

final class DetectionRunnable implements Runnable
{
	DetectionRunnable(DetectionDialogListener owner, boolean directStart)
	{
		super();
		this.owner = owner;
		this.directStart = directStart;
	}

	@Override
	public final void run()
	{
		if (this.directStart == true)
		{
			owner.activity.retryDetection();
		}
		else
		{
			WallpaperDialog wallpaperDialog = new WallpaperDialog(owner.activity, new Handler(), new DetectionRetryListener(this));
			wallpaperDialog.setOnCancelListener(new DetectionCancelListener(this));
			wallpaperDialog.show();
		}
	}
	
	private final boolean directStart;
	final DetectionDialogListener owner;
}
