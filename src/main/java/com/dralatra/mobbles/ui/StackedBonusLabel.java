package com.dralatra.mobbles.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.R;

/**
 * A sprite that shows a bonus icon, preceded by a "+count" label when the count is above one.
 */

public final class StackedBonusLabel extends Sprite {
	public int stackCount;

	float labelWidth;
	String label = "+10";

	Paint textPaint;
	Bitmap icon;

	public StackedBonusLabel(Context context) {
		textPaint = new Paint();

		textPaint.setTypeface(MActivity.getCoasterTypeface(context));
		textPaint.setColor(Color.WHITE);
		textPaint.setShadowLayer(2, 2, 2, Color.BLACK);
		textPaint.setTextSize(dpToPx(25));

		icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.stack_plus);
		// Uses the fixed width of "+10" to offset the icon, whatever the actual count is.
		labelWidth = paint.measureText(label);
	}

	@Override
	public final void setAlpha(float alpha) {
		super.setAlpha(alpha);

		textPaint.setAlpha(paint.getAlpha());
		// The shadow is 100 less opaque than the sprite, floored at 0, so it fades out first. For
		// example, alpha 150 gives a shadow of 50.
		textPaint.setShadowLayer(2, 2, 2, Color.argb(Math.max(0, paint.getAlpha() - 100), 0, 0, 0));
	}

	@Override
	public final void draw(Canvas canvas) {
		super.draw(canvas);
		// A count of one or less draws only the icon at the position. Above one, the text baseline
		// sits at y and the icon's bottom is aligned to it.
		if (stackCount > 1) {
			canvas.drawText("+" + stackCount, x, y, textPaint);
			canvas.drawBitmap(icon, x + labelWidth * 2 + 26, y - icon.getHeight(), paint);
		}
		else {
			canvas.drawBitmap(icon, x, y, paint);
		}
	}

}
