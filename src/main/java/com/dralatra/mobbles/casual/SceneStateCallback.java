package com.dralatra.mobbles.casual;

import aurelienribon.tweenengine.TweenCallback;

/**
 * Callback with no state of its own; it only passes false to a scene accessor.
 */
final class SceneStateCallback implements TweenCallback {
	final MobbleSceneView scene;
	
	SceneStateCallback(MobbleSceneView scene) {
		this.scene = scene;
	}
	public final void a() {
		MobbleSceneView.access$6400(scene, false);
	}
}
