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
		// Loads the mobble's sounds, then starts loading the effect sounds, in that order.
		this.outer.loadMobbleSounds();
		this.outer.loadSoundsAsync();
	}
}
