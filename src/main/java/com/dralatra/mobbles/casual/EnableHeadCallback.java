/*
 * Tween callback that hides the scene's light overlay when its tween fires; it changes nothing
 * else.
 */
package com.dralatra.mobbles.casual;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

final class EnableHeadCallback implements TweenCallback {
	final MobbleSceneView outer;

	EnableHeadCallback(MobbleSceneView outer)
	{
		this.outer = outer;
	}

	@Override
	public final void onEvent(int type, BaseTween<?> source)
	{
		this.outer.lightOverlay.hidden = true;
	}
}
