/*
 * Puts the bonus label into the scene's first thought slot and then starts the timeline on the
 * scene's tween manager, so the label is in place before the tween begins.
 */
package com.dralatra.mobbles.casual;

import com.dralatra.mobbles.ui.StackedBonusLabel;
import aurelienribon.tweenengine.Timeline;

final class StartTweenRunnable implements Runnable {
	private final StackedBonusLabel view;
	private final Timeline tween;
	final MobbleSceneView scene;

	StartTweenRunnable(MobbleSceneView scene, StackedBonusLabel view, Timeline tween) {
		this.scene = scene;
		this.view = view;
		this.tween = tween;
	}
	public final void run() {
		scene.thoughtSprites[0] = this.view;
		this.tween.start(scene.tweenManager);
	}
}
