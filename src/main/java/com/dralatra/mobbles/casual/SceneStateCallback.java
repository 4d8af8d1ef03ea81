/*
 * Tween callback that ends the scene's wiggle by calling MobbleSceneView.endWiggle with false.
 */
package com.dralatra.mobbles.casual;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

final class SceneStateCallback implements TweenCallback {
	final MobbleSceneView scene;
	
	SceneStateCallback(MobbleSceneView scene) {
		this.scene = scene;
	}
	public final void onEvent(int type, BaseTween<?> source) {
		MobbleSceneView.endWiggle(scene, false);
	}
}
