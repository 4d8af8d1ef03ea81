/*
 * Delayed reset to state 1 after a refused food drop, applied only if state 18 is still current.
 */
package com.dralatra.mobbles.casual;

final class ResetStateRunnable implements Runnable {
	final FoodDragListener outer;

	ResetStateRunnable(FoodDragListener outer)
	{
		this.outer = outer;
	}

	@Override
	public final void run()
	{
		if(this.outer.outer.mobble.mState == 18)
		{
			this.outer.outer.mobble.setState(1);
		}
	}
}
