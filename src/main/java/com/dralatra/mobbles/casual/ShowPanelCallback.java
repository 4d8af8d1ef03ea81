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
		scene.activity.refreshMenuItems();
		// Showing the panels and refreshing the menu always run; both post their work to the UI
		// thread, as this runs on the drawing thread. Music starts only when effects are switched on.
		if (!OptionsSettings.fxOn) {
			return;
		}
		scene.musicPlayer.start();
	}
}
