/*
 * Text sprite drawn in the app's coaster typeface, white with a black shadow, which sizes itself
 * from the paint's text measurements. setText, setNumber and setTextSize recompute its width and
 * height, and callers lay labels out from those. draw paints either one line or several stacked
 * lines inside the sprite's rotation and scale.
 */
package com.dralatra.mobbles.fight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.ui.Sprite;

public final class FightTextLabel extends Sprite {
	private boolean multiline = false;
	public String text;
	String[] lines;
	private float ascent;
	private float descent;
	private Rect bounds;
	private float lineHeight;

	public FightTextLabel(Context context, String text) {
		super();

		Typeface face = MActivity.getCoasterTypeface(context);
		paint.setTypeface(face);
		paint.setColor(Color.WHITE);
		paint.setShadowLayer(1f, 1f, 1f, Color.BLACK);
		paint.setTextSize(20f);
		paint.setAntiAlias(true);

		bounds = new Rect();

		setText(text);
	}

	public final void setTextSize(float size) {
		String msg = "setTextSize " + size;
		paint.setTextSize(size);
		ascent = paint.ascent();
		descent = paint.descent();

		this.getBitmap();
	}

	// Recomputes the label's width and height from the text bounds.
	private void getBitmap() {
		// For a single line, the size is the tight glyph bounds. For several lines, the height is
		// one full line height (descent minus ascent) per line and the width is the widest line.
		scaledHeight = 0;
		if (multiline) {
			int maxX = 0;
			for (String line : lines) {
				paint.getTextBounds(line, 0, line.length(), bounds);
				int tmpMax = bounds.width();
				
				lineHeight = paint.descent() - paint.ascent(); 
				
				scaledHeight += lineHeight;
				String msg = "text " + line + " Height +=" + bounds.height();
				maxX = tmpMax > maxX ? tmpMax : maxX;			
			}
			scaledWidth = maxX;
		} else {
			// text must not be null here, since its length is read.
			paint.getTextBounds(text, 0, text.length(), bounds);
			scaledWidth = bounds.width();
			scaledHeight = bounds.height();

		}
	}

	public final void setText(String text) {
		this.text = text;
		// Lines are split only when the text holds a newline; otherwise lines keeps its old array
		// but goes unread while multiline is false.
		multiline = text != null && text.contains("\n");
		if (multiline) {
			lines = text.split("\n");
		}
		getBitmap();
	}

	public final void setNumber(int d) {
		this.text = "" + d;
		multiline = false;
		getBitmap();
	}
	
	@Override
	public final void setAlpha(float alpha) {
		super.setAlpha(alpha);
	}

	@Override
	/**
	 * Draw the sprite onto the canvas
	 */
	public final void draw(Canvas canvas) {

		super.draw(canvas);

		canvas.save();

		if (rotation != 0f) {
			// Pivot ratios of -1 mean no pivot was set, so the label turns about its centre.
			if (pivotXRatio != -1 && pivotYRatio!=-1)
				canvas.rotate(rotation, x + pivotXRatio * scaledWidth, y + pivotYRatio
						* scaledHeight);
			else
				canvas.rotate(rotation, x + scaledWidth / 2, y + scaledHeight / 2);
		}

		try {
			if (this.scale !=1f) {
				canvas.save();
				canvas.scale(this.scale, this.scale,
						this.x + this.scaledWidth / 2, this.y
								+ this.scaledHeight / 2);
			}
			if (multiline) {
				float accumulatedY = y;
			      int i =0;
			      for (String line : lines) {
			        // Line i's baseline sits (i + 1) line heights below y. With a 30 px line
			        // height, three lines land at y+30, y+60 and y+90, filling the computed height
			        // of 90.
			        canvas.drawText(line, x, y + i * lineHeight + lineHeight, paint);	        
			        accumulatedY += ascent + descent;
			        i++;
			      }	
			} else {
				// The baseline is placed one bounds-height below y, so y acts as the label's top.
				canvas.drawText(text,x,y + scaledHeight, paint);
			}
			if (this.scale !=1f) {
				canvas.restore();
			}

		} catch (Exception e) {

			// Balances a save made before the failure so that the final restore matches the
			// opening save.
			canvas.restore();
			e.printStackTrace();
		}

		canvas.restore();

	}
}
