package com.dralatra.mobbles.casual;

import aurelienribon.tweenengine.TweenCallback;

/**
 * Tween callback that puts the mobble sprite back at y 0 and turns the intro flag off.
 */
final class SceneResetCallback implements TweenCallback {
	final MobbleSceneView scene;
	
	SceneResetCallback(MobbleSceneView scene) {
		this.scene = scene;
	}
	public final void a() {
		scene.mobbleSprite.setY(0);
		scene.intro = false;
	}
}
