/*
 * Keeps a DetectionActivity reference but ignores the dismiss event, so attaching it adds no
 * effect to a dialog's dismissal.
 */
package com.dralatra.mobbles.catching;

import android.content.DialogInterface;

// does nothing on dismiss
final class DetectionDismissListener implements DialogInterface.OnDismissListener
{
	DetectionDismissListener(DetectionActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override public final void onDismiss(DialogInterface d) {}

	final DetectionActivity activity;
}
