package com.dralatra.mobbles.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.util.imagecache.ImageCache;

/**
 * A sprite that draws a text label together with an icon, flipped when rotated by 180 degrees.
 *
 */


public final class BadgedLabel extends Sprite {
	ImageCache bitmapCache;
	public String label;
	int iconId;
	int iconWidth;
	int iconHeight;

	float labelWidth;
	public boolean highlighted = false;

	Paint textPaint;

	private int labelHeight;

	public BadgedLabel(Context context, ImageCache cache) {
		bitmapCache = cache;
		label = context.getString(R.string.badge);
		
		textPaint = new Paint();
		textPaint.setTypeface(MActivity.getCoasterTypeface(context));
		textPaint.setColor(0xff84df18);
		textPaint.setShadowLayer(2, 2, 2, Color.BLACK);
		textPaint.setTextSize(30);

		iconId = R.drawable.board_x3;
		// The cache must return a bitmap for this id. Its size is read once, but the bitmap is
		// looked up again on every draw.
		Bitmap bitmap = bitmapCache.getResourceBitmap(iconId);
		iconWidth = bitmap.getWidth();
		iconHeight = bitmap.getHeight();
		
		labelWidth = textPaint.measureText(label);
		
		Rect textBounds = new Rect();
		// The height of "T" is used as the label height, so the icon can be placed under the text.
		textPaint.getTextBounds("T", 0, 1, textBounds);
		labelHeight = textBounds.height();
		
		label = context.getString(R.string.badge);
		labelWidth = textPaint.measureText(label);		
	}

	@Override
	public final void draw(Canvas canvas) {
		
		super.draw(canvas);
		// Only rotations of 0 and 180 draw the label and icon.
		if (rotation == 180) { 
			canvas.save();
			// At 180, the icon is turned about its own centre and the label is drawn upright below
			// it.
			canvas.rotate(180, x + (iconWidth/2), y + (iconHeight/ 2)) ;
			
			canvas.drawBitmap(bitmapCache.getResourceBitmap(iconId), x, y+10, null);
			canvas.restore();
				
			// Centres the label over the icon. For example, an icon 60 wide and a label 40 wide
			// put the text at x + 10.
			canvas.drawText(label, x + (iconWidth / 2) - labelWidth / 2, y+iconHeight+10, textPaint);
		}
		else if (rotation == 0) {
			
		
			canvas.drawText(label, x + (iconWidth / 2) - labelWidth / 2, y, textPaint);
			// y is the text baseline. The icon starts the label height plus 10dp below it.
			canvas.drawBitmap(bitmapCache.getResourceBitmap(iconId), x, y +labelHeight + ((int) (10 * MobbleApplication.dpi)), null);
		}
	}
}
