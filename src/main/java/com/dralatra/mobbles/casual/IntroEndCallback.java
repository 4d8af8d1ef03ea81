package com.dralatra.mobbles.casual;

import aurelienribon.tweenengine.TweenCallback;

final class IntroEndCallback implements TweenCallback {
	final IntroAnimationRunnable outer;

	IntroEndCallback(IntroAnimationRunnable outer)
	{
		this.outer = outer;
	}

	@Override
	public final void a()
	{
		// Last intro step: shows the lights popup, re-enables clicks, then calls onSleep.
		this.outer.outer.activity.showLightsPopup();
		this.outer.outer.setClickable(true);
		this.outer.outer.activity.onSleep();
	}
}
