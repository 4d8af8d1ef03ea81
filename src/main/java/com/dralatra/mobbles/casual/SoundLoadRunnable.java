/*
 * Runs the two sound loads of a MobbleSceneView on whatever thread executes this Runnable.
 */
package com.dralatra.mobbles.casual;

final class SoundLoadRunnable implements Runnable {
	final MobbleSceneView outer;

	SoundLoadRunnable(MobbleSceneView outer)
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
