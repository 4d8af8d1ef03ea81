/*
 * Places the helper layer just above an anchor view, centred on it horizontally, and starts an
 * endless 10 px bob. It reads measured sizes, and these are zero until layout has run.
 */
package com.dralatra.mobbles;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

final class PopupPositionTask implements Runnable {
	final HomeActivity2 activity;
	private final View anchorView;

	PopupPositionTask(HomeActivity2 activity, View iv1) {
		super();
		this.activity = activity;
		anchorView = iv1;
	}

	public final void run() {
		final int toY;
		RelativeLayout.LayoutParams layP;
		int[] location;
		int toX;
		TranslateAnimation obAnim;

		// -2 is WRAP_CONTENT for both width and height.
		layP = new RelativeLayout.LayoutParams(-2,-2);

		location = new int[2];
		anchorView.getLocationInWindow(location);
		String msg = "Button map position : x=" + location[0] + " y=" + location[1];
		// Centres the helper on the anchor. Example: anchor at x=100 with width 80 and helper
		// width 60 gives toX = 100 + 40 - 30 = 110.
		toX = location[0] + this.anchorView.getMeasuredWidth()/2 - this.activity.helperLayer.getMeasuredWidth()/2;
		// Puts the helper's bottom edge 20 px above the anchor's top.
		toY = location[1] - (this.activity.helperLayer.getHeight()+20);
		layP.setMargins(toX, toY, 0, 0);

		this.activity.helperLayer.setLayoutParams(layP);
		this.activity.helperLayer.setVisibility(View.VISIBLE);

		// Infinite repeats in REVERSE mode move the layer up 10 px and back, 250 ms each way.
		obAnim = new TranslateAnimation(0.0f,0.0f,0.0f,-10.0f);
		obAnim.setDuration(250L);
		obAnim.setRepeatCount(Animation.INFINITE);
		obAnim.setRepeatMode(Animation.REVERSE);
		this.activity.helperLayer.startAnimation(obAnim);
		this.activity.helperLayer.setVisibility(View.VISIBLE);
	}
}
