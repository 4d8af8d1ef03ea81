package com.dralatra.mobbles.casual;

import com.dralatra.mobbles.ui.StackedBonusLabel;

final class StartTweenRunnable implements Runnable {
	private final StackedBonusLabel view;
	private final aurelienribon.tweenengine.i tween;
	final MobbleSceneView scene;

	StartTweenRunnable(MobbleSceneView scene, StackedBonusLabel view, aurelienribon.tweenengine.i tween) {
		this.scene = scene;
		this.view = view;
		this.tween = tween;
	}
	public final void run() {
		// The label becomes the first thought sprite before the tween is handed to the tween
		// manager.
		scene.thoughtSprites[0] = this.view;
		this.tween.a(scene.tweenManager);
	}
}
