package com.dralatra.mobbles.catching;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.util.TimerTask;

// class that shakes the activity's shake view once
final class ShakeTask extends TimerTask
{
	ShakeTask(BaitActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		// run the shaking animation on the UI thread
		Animation shakeAnimation = new TranslateAnimation(0, 3, 0, 0);
		
		// Moves 3 px right and back, 35 ms per leg; 1 run plus 6 reversed repeats gives 7 legs,
		// about 245 ms.
		shakeAnimation.setDuration(35);
		shakeAnimation.setRepeatCount(6);
		shakeAnimation.setRepeatMode(Animation.REVERSE);
		
		activity.runOnUiThread(new ShakeRunnable(this, shakeAnimation));
	}
	
	final BaitActivity activity;
}
