package com.dralatra.mobbles.casual;

import aurelienribon.tweenengine.TweenCallback;

final class EnableHeadCallback implements TweenCallback {
	final MobbleSceneView outer;

	EnableHeadCallback(MobbleSceneView outer)
	{
		this.outer = outer;
	}

	@Override
	public final void a()
	{
		// Hides the light overlay when its tween ends.
		this.outer.lightOverlay.hidden = true;
	}
}
