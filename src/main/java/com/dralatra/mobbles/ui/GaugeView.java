package com.dralatra.mobbles.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.util.imagecache.ImageCache;

/**
 * A vertical gauge whose fill image is drawn over its background up to a
 * given ratio.
 * 
 */

public final class GaugeView extends View {
	private ImageCache imageCache;
	private int fillBitmapId = R.drawable.gauge_fill;
	private int topMargin = 22;
	private int barHeight = 316;
	private int backgroundBitmapId = R.drawable.gauge_bkg;
	int width;
	private float fillRatio;

	public GaugeView(Context context, float fillRatio, ImageCache imageCache) {
		super(context);
		this.imageCache = imageCache;
		this.fillRatio = fillRatio;
		// measure the fill bitmap
		Bitmap drawable = imageCache.getResourceBitmap(R.drawable.gauge_fill);
		width = drawable.getWidth();
		height = drawable.getHeight();

	}

	int height;

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Bitmap bitmap = imageCache.getResourceBitmap(backgroundBitmapId);
		canvas.drawBitmap(bitmap, 0, 0, null);
		// draw only the lower part of the fill image, as high as the fill ratio
		int top = (int) (316.0f - fillRatio * 294.0f);
		Rect rect = new Rect(0, top, width, height);
		canvas.drawBitmap(imageCache.getResourceBitmap(fillBitmapId), rect, rect, null);
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(width, height);
	}
}
