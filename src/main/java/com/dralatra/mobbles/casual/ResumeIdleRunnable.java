/*
 * Hides the speech bubble and returns the mobble to state 1.
 */
package com.dralatra.mobbles.casual;

final class ResumeIdleRunnable implements Runnable {
	final MobbleSceneView outer;

	ResumeIdleRunnable(MobbleSceneView outer)
	{
		this.outer = outer;
	}

	@Override
	public final void run()
	{
		this.outer.speechBubble.visible = false;
		this.outer.mobble.setState(1);
	}
}
