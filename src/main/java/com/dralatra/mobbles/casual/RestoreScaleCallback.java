/*
 * Tween callback that ends the egg shake through endEggShake(scene, false) and then sets the egg
 * sprite's x to the scale value given when the callback was built.
 */
package com.dralatra.mobbles.casual;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

final class RestoreScaleCallback implements TweenCallback {
	private final float scale;
	final MobbleSceneView scene;
	
	RestoreScaleCallback(MobbleSceneView scene, float scale) {
		this.scene = scene;
		this.scale = scale;
	}
	public final void onEvent(int type, BaseTween<?> source) {
		MobbleSceneView.endEggShake(scene, false);
		scene.eggSprite.x = scale;
	}
}
