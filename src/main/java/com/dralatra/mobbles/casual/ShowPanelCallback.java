package com.dralatra.mobbles.casual;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

import com.dralatra.mobbles.OptionsSettings;

final class ShowPanelCallback implements TweenCallback {
	final MobbleSceneView scene;
	
	ShowPanelCallback(MobbleSceneView scene) {
		this.scene = scene;
	}
	public final void onEvent(int type, BaseTween<?> source) {
		scene.activity.showTutorialPopup(false);
		scene.activity.refreshControls();
		// Showing the panels and refreshing the controls always run. Music starts only when effects
		// are switched on.
		if (!OptionsSettings.fxOn) {
			return;
		}
		scene.musicPlayer.start();
	}
}
