/*
 * Draws a fixed-size progress bar: the whole background bitmap, then the left part of the bar
 * bitmap in proportion to a percentage. Both bitmaps are decoded in the constructors, which also
 * take the bar's size from the bar bitmap. The view always measures itself to that size, whatever
 * the parent allows.
 */
package com.dralatra.mobbles.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dralatra.mobbles.R;

/**
 * A color progress bar.
 */
public class MProgressBar extends View {
	
	public int barWidth; //width of one of the color bar
	public int barHeight=20; // height of the bar
	
	Bitmap progressBitmap;
	Bitmap backgroundBitmap;
	private float progress=barWidth;
	
	private Rect progressRect = new Rect();
	private Rect clipRect = new Rect();
	
	private void loadBitmaps(Context context)
	{
		 Resources res = context.getResources();
		 progressBitmap = BitmapFactory.decodeResource(res, R.drawable.progressbar_bar50);
		 backgroundBitmap = BitmapFactory.decodeResource(res, R.drawable.progressbar_background);
		 barWidth = progressBitmap.getWidth();
		 barHeight = progressBitmap.getHeight();
	}

	public MProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadBitmaps(context);
	}

	public MProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		loadBitmaps(context);
		
	}	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		//Draw the background, then the bar up to progress % of its width:
		canvas.drawBitmap(backgroundBitmap, 0, 0, null);
		
		progressRect.bottom = barHeight;
		progressRect.left = 0;
		progressRect.top = 0;
		// Example: progress 40 on a 200px wide bar gives right = 80, so only the leftmost 80px of
		// the bar bitmap are drawn.
		progressRect.right = (int)((progress/100f)*barWidth);
		// Using the same rect as source and destination copies that slice unscaled, at its own
		// position.
		canvas.drawBitmap(progressBitmap, progressRect, progressRect, null);

	}
	
	@Override
	protected void onMeasure(int widthSpec, int heightSpec)
	{
		// The measure specs are ignored, so the view always takes the bar bitmap's exact size.
		setMeasuredDimension(barWidth, barHeight);
	}

}
