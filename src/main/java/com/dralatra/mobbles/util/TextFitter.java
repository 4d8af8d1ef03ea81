/*
 * Posted to a container view, it rescales a TextView's font so that its text spans the container's
 * width, then shrinks it further if the line is taller than the container. It works on the
 * TextView's own Paint, scaling the size proportionally to the measured width and truncating it to
 * whole pixels, twice in a row. It must run after layout has sized the container; a container with
 * zero width or height leaves everything untouched.
 */
package com.dralatra.mobbles.util;

import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

final class TextFitter implements Runnable {
    private final TextView textView;
    private final View container;
    private final int maxHeight;

    TextFitter(View parent, TextView textView, int maxSize) {
        this.container = parent;
        this.textView = textView;
        this.maxHeight = maxSize;
    }

    @Override
	public final void run() {
		try {
			int width = container.getWidth();
			int height = container.getHeight();

            if (width != 0 && height != 0) {
                String text = textView.getText().toString();
                Paint textPaint = textView.getPaint();
                Paint oldTextPaint = new Paint();
                // Saves the paint so it can be restored when the height check rejects the new
                // size.
                oldTextPaint.set(textPaint);

                // First adjust to available width
                float textSize = width / textPaint.measureText(text) * textPaint.getTextSize();
                textSize = (int) textSize;
                String newSize = "newSize=" + textSize;
                textPaint.setTextSize(textSize);

                // Second adjust to available width
                textSize = width / textPaint.measureText(text) * textPaint.getTextSize();
                textSize = (int) textSize;
                String newSize2 = "newSize2=" + textSize;
                textPaint.setTextSize(textSize);

                // Now see if height is correctly within required size
                Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
                // ascent is negative, so this is the full line height from ascent to descent.
                float textHeight = fontMetricsInt.descent - fontMetricsInt.ascent;
                int finalHeight = fontMetricsInt.descent - fontMetricsInt.top -
                        fontMetricsInt.descent - fontMetricsInt.bottom;

                // When maxHeight is -1, or finalHeight is not below it, the else branch restores
                // the paint and the view keeps its previous size.
                if (maxHeight != -1 && finalHeight < maxHeight) {
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    // Now adjust to available height
                    if (textHeight > height) {
                        // textHeight is a float, so the ratio is not integer division. Size 30
                        // with textHeight 40 in a 32px container gives 30 * 0.8 = 24.
                        textSize = textSize * (height / textHeight);
                        textSize = (int) textSize;
                        textPaint.setTextSize(textSize);
                    }

                    // The pixel size is applied to the view itself, not only to its paint, which
                    // makes it take effect.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPaint.getTextSize());
                    textView.invalidate();
                } else {
					// Force Reset the textpaint to original size to make sure a
					// later measurement is ok
                    textView.getPaint().set(oldTextPaint);

                }
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so a failed fit leaves the text as it was.
            e.printStackTrace();
        }

    }

}
