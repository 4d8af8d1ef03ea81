/*
 * Tween callback that puts the mobble sprite back at y 0 and clears the scene's intro flag when
 * its tween event fires.
 */
package com.dralatra.mobbles.casual;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

final class SceneResetCallback implements TweenCallback {
	final MobbleSceneView scene;
	
	SceneResetCallback(MobbleSceneView scene) {
		this.scene = scene;
	}
	public final void onEvent(int type, BaseTween<?> source) {
		scene.mobbleSprite.setY(0);
		scene.intro = false;
	}
}
