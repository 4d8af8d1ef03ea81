/*
 * Copies the mobble sprite's current scaled height and width into the scene's cached size fields,
 * as scheduled after a set change.
 */
package com.dralatra.mobbles.casual;

final class RefreshSizeRunnable implements Runnable {
	final SetTouchListener outer;

	RefreshSizeRunnable(SetTouchListener outer)
	{
		this.outer = outer;
	}

	@Override
	public final void run()
	{
		this.outer.outer.mobbleHeight = this.outer.outer.mobbleSprite.getScaledHeight();
		this.outer.outer.mobbleWidth = this.outer.outer.mobbleSprite.getScaledWidth();
	}
}
