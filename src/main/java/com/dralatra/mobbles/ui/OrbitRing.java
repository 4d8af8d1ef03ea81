package com.dralatra.mobbles.ui;

import android.graphics.Canvas;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.util.imagecache.ImageCache;

/**
 * A ring of orbs that circle around a center point.
 * 
 */
public final class OrbitRing {
	public int centerX;

	public int centerY;
	public int radiusY;

	private int baseRadiusX;
	private int baseRadiusY;
	private float angle;

	private Sprite[] orbs;
	
	public boolean visible;

	public OrbitRing(ImageCache imageCache) {
		angle = 0;
		centerX = 0;
		centerY = 0;
		baseRadiusX = 70;
		baseRadiusY = 10;
		visible = true;
		radiusX = baseRadiusX;
		radiusY = baseRadiusY;
		// five orbs placed around the ring
		orbs = new Sprite[5];
		for (int i = 0; i < orbs.length; i++) {
			orbs[i] = new Sprite(R.drawable.orb_larger, imageCache);
		}
	}

	public int radiusX;

	/**
	 * Orb i sits 10*i radians along the ellipse, by its top-left corner. The angle grows 0.06
	 * radians per draw, so speed follows the frame rate: one turn takes about 105 frames.
	 */
	public final void draw(Canvas canvas) {
		// place each orb on the ellipse and draw it
		for (int index = 0; index < orbs.length; index++) {
			orbs[index].setX(centerX + baseRadiusX
					* (float) Math.cos(angle + index * 10));
			orbs[index].setY(centerY + baseRadiusY
					* (float) Math.sin(angle + index * 10));
			orbs[index].draw(canvas);
		}
		// advance the rotation on every frame
		angle += .06;
	}

}
