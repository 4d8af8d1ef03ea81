/*
 * Finishes the held DetectionActivity when run; it does not switch threads itself, so the caller
 * chooses the thread.
 */
package com.dralatra.mobbles.catching;

final class FinishRunnable implements Runnable
{
	FinishRunnable(DetectionActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	// finishes the current activity
	@Override public final void run() { activity.finish(); }
	
	final DetectionActivity activity;
}
