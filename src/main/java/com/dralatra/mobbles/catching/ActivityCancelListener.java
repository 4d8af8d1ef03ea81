package com.dralatra.mobbles.catching;

import android.content.DialogInterface;

/**
 * Cancel listener that ties the dialog to BaitActivity: cancelling the dialog ends the activity.
 */
final class ActivityCancelListener implements DialogInterface.OnCancelListener
{
	ActivityCancelListener(BaitActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	// closes the activity when the dialog is cancelled
	@Override public final void onCancel(DialogInterface dialog) { activity.finish(); }
	
	final BaitActivity activity;
}
