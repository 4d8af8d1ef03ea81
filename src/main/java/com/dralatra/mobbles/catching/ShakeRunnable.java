/*
 * Starts the given animation on the BaitActivity's baitImage; ShakeTask posts it with
 * runOnUiThread because it is built on a timer thread.
 */
package com.dralatra.mobbles.catching;

import android.view.animation.Animation;

// runs the shake animation on the UI thread
final class ShakeRunnable implements Runnable
{
	ShakeRunnable(ShakeTask owner, Animation animation)
	{
		super();
		this.owner = owner;
		this.animation = animation;
	}
	
	@Override public final void run() { owner.activity.baitImage.startAnimation(animation); }
	
	private final Animation animation;
	final ShakeTask owner;
}
