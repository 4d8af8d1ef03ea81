package com.dralatra.mobbles.casual;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

final class IntroEndCallback implements TweenCallback {
	final IntroAnimationRunnable outer;

	IntroEndCallback(IntroAnimationRunnable outer)
	{
		this.outer = outer;
	}

	@Override
	public final void onEvent(int type, BaseTween<?> source)
	{
		// Last intro step: shows the name popup, re-enables clicks, then ends the overlay. This
		// runs on the drawing thread, so the view's flag is set on the UI thread.
		this.outer.outer.activity.showLightsPopup();
		this.outer.outer.post(() -> this.outer.outer.setClickable(true));
		this.outer.outer.activity.onOverlayHidden();
	}
}
