/*
 * Loads nine effects into the scene's sound pool and stores each returned id on the scene for
 * later playSound calls, timing the work into a local message.
 */
package com.dralatra.mobbles.casual;

import com.dralatra.mobbles.R;

final class SoundEffectLoader implements Runnable {
	final MobbleSceneView outer;

	SoundEffectLoader(MobbleSceneView outer)
	{
		this.outer = outer;
	}

	@Override
	public final void run()
	{
		long start = System.currentTimeMillis();
		// Loads run in order; if one throws, the stack trace is printed and the ids after it keep
		// their previous values.
		try {
			this.outer.chimeSoundId = this.outer.soundPool.load(this.outer.context, R.raw.chime001, 1);
			this.outer.bounceSoundId = this.outer.soundPool.load(this.outer.context, R.raw.fx_bouncesponge, 1);
			this.outer.scratchSoundId = this.outer.soundPool.load(this.outer.context, R.raw.fx_scratchsponge2, 1);
			this.outer.popSoundId = this.outer.soundPool.load(this.outer.context, R.raw.fx_bullebrisee, 1);
			this.outer.clickSoundId = this.outer.soundPool.load(this.outer.context, R.raw.click, 1);
			this.outer.landSoundId = this.outer.soundPool.load(this.outer.context, R.raw.fx_land, 1);
			this.outer.eatSoundId = this.outer.soundPool.load(this.outer.context, R.raw.soundeating, 1);
			this.outer.lightSoundId = this.outer.soundPool.load(this.outer.context, R.raw.fx_lights, 1);
			this.outer.happySoundId = this.outer.soundPool.load(this.outer.context, R.raw.maa, 1);
		} catch(Exception e)
		{
			e.printStackTrace();
		}
		long end = System.currentTimeMillis();
		String message = "LoadSoundEffects took " + (end - start) + "ms";
	}
}
