/*
 * Delayed reset to state 1 that applies only if the mobble is still in state 13, so a newer state
 * survives.
 */
package com.dralatra.mobbles.casual;

final class ResetState13Runnable implements Runnable {
	final ExerciseTouchListener outer;

	ResetState13Runnable(ExerciseTouchListener outer)
	{
		this.outer = outer;
	}

	@Override
	public final void run()
	{
		if(this.outer.outer.mobble.mState == 13)
		{
			this.outer.outer.mobble.setState(1);
		}
	}
}
