/*
 * Draws a gauge as a grayscale copy of the wheel image, with the colour image on top clipped to
 * the lower fillAmount of its height. Each draw call drains 0.006 and each addFill call adds 0.05,
 * so the bar only rises when fills outpace frames. Crossing 1 reports the time since construction
 * and freezes the bar at full. Reaching 0 reports -1 once, guarded by emptied.
 */
package com.dralatra.mobbles.fight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.Sprite;
import com.dralatra.mobbles.util.imagecache.ImageCache;

public final class FillBarView extends Sprite {

	private long halfwayTime;

	/**
	 * Lies between 0 and 1 and starts halfway.
	 */
	public float fillAmount = 0.5f;

	boolean emptied = false;

	private FillBarListener listener;

	Paint blackPaint, yellowPaint;

	long createdTime;

	Sprite grayscaleIcon, colorIcon;

	int width, height;
	Paint borderPaint;
	
	public FillBarView(Context con, FillBarListener listener, ImageCache cache) {
		this.listener = listener;
		blackPaint = new Paint();
		yellowPaint = new Paint();
		blackPaint.setColor(Color.BLACK);
		yellowPaint.setColor(Color.YELLOW);
		this.createdTime = System.currentTimeMillis();

		Bitmap colorBtmp = BitmapFactory.decodeResource(con.getResources(), R.drawable.wheelbg);

		// Draws the decoded wheel image through a saturation-0 colour matrix into a new ARGB
		// bitmap of the same size, which gives the grayscale layer.
		Bitmap grayBtmp =
				Bitmap.createBitmap(colorBtmp.getWidth(), colorBtmp.getHeight(),
						Bitmap.Config.ARGB_8888);

		Canvas comicCanvas = new Canvas(grayBtmp);

		ColorMatrix colorMatrix = new ColorMatrix();
		colorMatrix.setSaturation(0f);
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
		Paint paint = new Paint();
		paint.setColorFilter(filter);

		comicCanvas.drawBitmap(colorBtmp, 0, 0, paint);

		grayscaleIcon = new Sprite();
		grayscaleIcon.setImage(grayBtmp);

		colorIcon = new Sprite(R.drawable.wheelbg, cache);

		// The size is captured once from the colour sprite, and the getScaled overrides return
		// these fixed values even after setScale.
		width = colorIcon.getScaledWidth();
		height = colorIcon.getScaledHeight();

		borderPaint = new Paint();
		borderPaint.setColor(Color.BLACK);
		borderPaint = new Paint();
		borderPaint.setColor(Color.BLACK);
	}

    @Override
    public final void setPosition(float x, float y) {
        // Both layers follow the bar, so the colour image stays exactly over the gray one.
        colorIcon.setPosition(x, y);
        grayscaleIcon.setPosition(x, y);
        super.setPosition(x, y);
    }

    @Override
    public final void setScale(float scale) {
        super.setScale(scale);
        colorIcon.setScale(scale);
        grayscaleIcon.setScale(scale);
    }

    @Override
    public final void setAlpha(float alpha) {
        super.setAlpha(alpha);
        colorIcon.setAlpha(alpha);
        grayscaleIcon.setAlpha(alpha);
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
		grayscaleIcon.draw(canvas);

		// Clip top is y + height * (1 - fill). With height 200 and fill 0.25, only the bottom
		// 50 px show colour.
		if (fillAmount != 1f) {
            // save and restore keep the clip to the colour layer alone. At fill 0 the clip is
            // empty and only gray shows.
            canvas.save();
            canvas.clipRect(x,
                    Math.max(this.y, this.y
                            + this.height * (1 - this.fillAmount)), x
                            + (int) ((float) this.width),
                    this.y + (int) ((float) this.height));
			colorIcon.draw(canvas);
            canvas.restore();
		} else {
			colorIcon.draw(canvas);
		}

		if (fillAmount == 0.5f) {
			halfwayTime = System.currentTimeMillis();
		}

		// emptied stays true afterwards, so the -1 report happens once and later frames only hold
		// the fill at 0.
		if (fillAmount <= 0 && !emptied) {

			long timeFromHalf = System.currentTimeMillis() - halfwayTime;

			if (listener != null) {
				listener.onFillComplete(-1, this);
			}
			emptied = true;
		} else {
			if (fillAmount < 1) {
				// From the starting 0.5, with no fills, the bar empties after about 84 draw calls
				// (0.5 / 0.006). Once at 1 it no longer drains.
				fillAmount = Math.min(1, Math.max(0, fillAmount - 0.006f));
			}

		}
	}

	public final void addFill() {
		float before = fillAmount;
		// Starting from 0.5 with no drain, ten calls reach 1. Only the call that crosses 1
		// reports, because before is already 1 after that.
		fillAmount += 0.05f;
		// the bar has completed filling
		if (before < 1 && fillAmount >= 1) {
			fillAmount = 1;
			long timeToFill = System.currentTimeMillis() - this.createdTime;
			this.listener.onFillComplete(timeToFill, this);
		}
	}

	/**
	 * Returns the fixed size captured in the constructor rather than a size that follows the
	 * current scale.
	 */
	@Override
	public final int getScaledHeight() {
		return height;
	}

	@Override
	public final int getScaledWidth() {
		return width;
	}
}
