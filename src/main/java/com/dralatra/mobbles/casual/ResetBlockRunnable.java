/*
 * Clears the scene's inputLocked flag, so scratch moves are processed again after the 800 ms lock.
 */
package com.dralatra.mobbles.casual;

final class ResetBlockRunnable implements Runnable {
	final ScratchTouchListener outer;

	ResetBlockRunnable(ScratchTouchListener outer)
	{
		this.outer = outer;
	}

	@Override
	public final void run()
	{
		this.outer.outer.inputLocked = false;
	}
}
