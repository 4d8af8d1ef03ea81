/*
 * Draws a countdown badge: a clock background, an hourglass icon over its top edge and a number
 * label centred on the background. The sprite takes the background bitmap's size. setPosition has
 * to run to centre the label, because the constructor places it before any position is set.
 */
package com.dralatra.mobbles.fight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.Sprite;

public final class FightCounterView extends Sprite {
	private int count = 5;
	FightTextLabel countLabel;
	Bitmap background;
	Bitmap icon;

	public FightCounterView(Context context) {
		countLabel = new FightTextLabel(context, "3s");
		countLabel.paint
				.setTextSize((int) (40 * MobbleApplication.screenDensity));
		countLabel.setPosition(x, y);
		background = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.fight_clock_background);
		icon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.fight_interface_sablier_44x67);
		scaledWidth = background.getWidth();
		scaledHeight = background.getHeight();
	}

	@Override
	public final void setPosition(float x, float y) {
		super.setPosition(x, y);
		// Centres the label on the background, then shifts it 15 px right and 6 px down. For
		// example, a 100x80 background at (0,0) with a 40x20 label puts the label at (45, 36).
		countLabel.setPosition(background.getWidth() / 2 + x
				- countLabel.getScaledWidth() / 2 + 15 * 1f, background
				.getHeight()
				/ 2 + y - countLabel.getScaledHeight() / 2 + 6 * 1f);
	}

	@Override
	public final void draw(Canvas canvas) {
		super.draw(canvas);

		canvas.drawBitmap(background, x, y, paint);
		// The icon's right edge sits on the background's horizontal centre, and its top is 10 px
		// above the badge.
		canvas.drawBitmap(
				icon,
				x + background.getWidth() / 2 - icon.getWidth(),
				y - 10 * 1f, null);
		countLabel.draw(canvas);
	}

	public final void setCount(int count) {
		this.count = count;
		// Only the bare number is shown, without the unit that the initial text carries.
		countLabel.text = "" + this.count;
	}
}
