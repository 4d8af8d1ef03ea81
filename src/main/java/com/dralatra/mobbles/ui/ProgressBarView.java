/*
 * View that draws a fixed-size bar: a black rectangle, then a left part tiled with the given
 * bitmap, as wide as the fraction set by setFraction times the bar width.
 */
package com.dralatra.mobbles.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.TypedValue;
import android.view.View;

/**
 * A horizontal progress bar with a black background. The filled part is
 * painted with the given bitmap, repeated.
 * 
 */
public final class ProgressBarView extends View {

	public ProgressBarView(Context context, Bitmap mImageSprite, int parentWidth) {
		super(context);
		// barWidth is still 0 when this runs, so the bar starts empty.
		this.fraction = barWidth;
		// 170 dp in pixels, for example 340 px at density 2.
		this.barWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 170,
				context.getResources().getDisplayMetrics());
		backgroundPaint = new Paint();
		backgroundPaint.setColor(0xff000000);
		fillPaint = new Paint();
		// Tiling repeats the bitmap in both directions, so a short sprite fills any bar length.
		fillPaint
				.setShader(new BitmapShader(mImageSprite, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
		// Replaces the default of 20 with the sprite's own height.
		this.barHeight = mImageSprite.getHeight();
	}

	public int barHeight = 20;
	public int barWidth;
	
	private float fraction;
	private Paint fillPaint;
	private Paint backgroundPaint;
	
	public final void setFraction(float fraction) {
		this.fraction = fraction;
		invalidate();
	}
	

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawRect(0, 0, barWidth, barHeight, backgroundPaint);

		// With fraction 0.5 and a bar of 340 px, this fills x from 0 to 170.
		canvas.drawRect(0, 0, fraction * barWidth, barHeight, fillPaint);
	}
	

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Ignores the parent's measure specs and always asks for the bar's own size.
		setMeasuredDimension(barWidth, barHeight);
	}

}
