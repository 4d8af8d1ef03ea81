package com.dralatra.mobbles.casual;

final class RefreshRunnable3 implements Runnable {
	final MobbleSceneView outer;

	RefreshRunnable3(MobbleSceneView outer)
	{
		this.outer = outer;
	}

	@Override
	public final void run()
	{
		// Calls refresh before redraw, in that order, on the scene.
		this.outer.refresh();
		this.outer.redraw();
	}
}
