package com.dralatra.mobbles.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.fight.FightTextLabel;

/**
 * A gauge whose arrow turns from 0 to 180 degrees with the progress, with the
 * value shown as a label below it.
 * 
 */

public final class AngleGauge extends Sprite {

	private FightTextLabel label;
	private Bitmap arrowBackground;
	/** The height of the arrow background; the gauge background is drawn below it. */
	int topHeight;
	private Bitmap gaugeBackground;
	private int highColor = -1;
	private Bitmap arrow;
	private int mediumColor = 0xffe88328;
	private int lowColor = 0xffff0000;
	
	private Paint arrowPaint;
	int direction;
	private Context context;

	/**
	 * Runs the bare constructor with no image source, so the sprite's own bitmap stays null and
	 * draw is replaced below.
	 */
	public AngleGauge(Context context, int direction) {
		this.direction = direction;
		this.context = context;
		label = new FightTextLabel(context, "");
		label.setTextSize((int) (30 * MobbleApplication.screenDensity));

		arrowBackground = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.angle_arrow_bkg);
		topHeight = arrowBackground.getHeight();
		gaugeBackground = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.angle_gauge_bkg);
		
		// Sizes are set directly because updateSize never runs here; the gauge is the arrow
		// background stacked on the gauge background.
		this.scaledWidth = arrowBackground.getWidth();
		this.scaledHeight = arrowBackground.getHeight() + gaugeBackground.getHeight() ;

		arrow = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.angle_arrow);
		
		currentAngle = 0;
		arrowPaint = new Paint();
		arrowPaint.setAntiAlias(true);
		// x and y are still 0 here; setPosition places the label again later.
		label.setPosition(x, y + topHeight + gaugeBackground.getHeight()/2 - label.getScaledHeight()/2);

		// Replaces the anti-aliased paint from the bare constructor.
		paint = new Paint();
	}

	/**
	 * The current value of the progress bar.
	 */
	private int currentValue;
	/**
	 * The angle matching the current value.
	 */
	public float targetAngle;

	public final void setProgress(int value, int total) {
		// Only a changed value updates the angle, label and color; a first call with 0 does
		// nothing because currentValue starts at 0.
		if (currentValue != value) {
			currentValue = value;
			// Maps the value onto 0..180 degrees, e.g. 30 of 60 gives 90. A total of 0 gives an
			// infinite or NaN angle.
			targetAngle = ((float) value / (float) total) * 180;
			label.setNumber(value);
			// center the number
			label.setPosition(x + scaledWidth/2 - label.getScaledWidth()/2,
					y + topHeight + gaugeBackground.getHeight()/2 - label.getScaledHeight()/2);
			
			// reset the display object if needed
			if (Math.abs(currentAngle - targetAngle) > 0.2) {
				// Differences of 0.2 degrees or less leave the shown angle unchanged.
				currentAngle = targetAngle;
	        }
			// White from half the total (90 degrees) up; every color keeps the label's current
			// alpha so fades continue.
			if (targetAngle >= 90f) {
				label.paint.setColor(Color.argb(label.paint.getAlpha(), 255, 255, 255));
		    } else {
				// below that, the label turns orange, then red
				if (targetAngle >= 54.000004f)
				{
					label.paint.setColor(Color.argb(label.paint.getAlpha(), 232, 131, 40));
				} else {
					label.paint.setColor(Color.argb(label.paint.getAlpha(), 255, 0, 0));
				}
			} 
		}
	}
	public float currentAngle;

	@Override
	public final void setAlpha(float a) {
		super.setAlpha(a);
		arrowPaint.setAlpha((int) a);
		label.setAlpha(a);
	}

	@Override
	public final void setPosition(float x, float y) {
		super.setPosition(x, y);
		label.setPosition(x + scaledWidth/2 - label.getScaledWidth()/2,
				y + topHeight + gaugeBackground.getHeight()/2 - label.getScaledHeight()/2);
	}

	@Override
	public final void draw(Canvas canvas) {
		canvas.drawBitmap(arrowBackground, x, y, paint);
		canvas.drawBitmap(gaugeBackground, x, y + topHeight, paint);

		canvas.save();
		// Rotate around the bottom center of the arrow background
		canvas.rotate(this.currentAngle, x + scaledWidth/2 , y + topHeight);
		// The arrow's right end sits on the pivot, so it points left at 0 degrees and right at
		// 180; canvas rotation turns clockwise on screen.
		canvas.drawBitmap(arrow, x + scaledWidth/2 - arrow.getWidth(), y + topHeight -arrow.getHeight()/2, arrowPaint);
		canvas.restore();
		label.draw(canvas);
	}
}
