/*
 * Flashes a list of shop box images by swapping between the plain and the selected drawable, and
 * posts itself again on the activity handler every 250 ms.
 */
package com.dralatra.mobbles.social;

import android.widget.ImageView;

import com.dralatra.mobbles.R;

import java.util.ArrayList;

final class ImageFlashRunnable implements Runnable {

	final ShareOnFBActivity activity;
	private final ArrayList<ImageView> views;
	private int frame = 0;

	ImageFlashRunnable(ShareOnFBActivity activity, ArrayList<ImageView> views) {
		this.activity = activity;
		this.views = views;
	}

	@Override
	public void run() {
		for (ImageView image : views) {
			// Even frames show the plain box and odd frames the selected one, so frame 0 is plain.
			if (frame % 2 == 1) {
				image.setImageResource(R.drawable.shop_box_select);
			} else {
				image.setImageResource(R.drawable.shop_box);
			}
		}
		frame++;
		// It runs for frames 0 to 11, twelve times, and ends on a selected frame; the last run
		// comes 2750 ms after the first.
		if (frame < 12) {
			activity.handler.postDelayed(this, 250);
		}
	}
}
