/*
 * Calls retryDetection on the DetectionActivity, reached through the owning runnable, whenever the
 * dialog reports a click; the button pressed is ignored.
 */
package com.dralatra.mobbles.catching;

import android.content.DialogInterface;

final class DetectionRetryListener implements DialogInterface.OnClickListener
{
	DetectionRetryListener(DetectionRunnable owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override public final void onClick(DialogInterface dialog, int which) { owner.owner.activity.retryDetection(); }
	
	final DetectionRunnable owner;
}
