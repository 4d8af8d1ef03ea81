package com.dralatra.mobbles.catching;

import android.content.DialogInterface;

import com.dralatra.mobbles.AnalyticsEvents;

// notifies analytics and closes the activity
final class DetectionOkListener implements DialogInterface.OnClickListener
{
	DetectionOkListener(DetectionActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override public final void onClick(DialogInterface dialog, int which)
	{
		// Analytics starts from the activity before finish is called; the pressed button is
		// ignored.
		AnalyticsEvents.startSession(activity);
		activity.finish();
	}
	
	final DetectionActivity activity;
}
