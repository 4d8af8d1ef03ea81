package com.dralatra.mobbles.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Extend the functions of TextView by auto-resizing the text to fit without necessary ellipsizing, and finally ellipsizing if
 * no other option.
 */
public class MTextView extends TextView {

	// Off-screen canvas used for measuring
	private static final Canvas measureCanvas = new Canvas();
	private Marker listener;
	private boolean needsRedraw = false;
	/**
	 * An upper bound on the working size. At 0 or below it does not apply.
	 */
	private float sizeCap = 0.0f; // in pixels
	/**
	 * Shrinking never goes below 20px. Ellipsizing takes over after that.
	 */
	private float minTextSize = 20.0f;
	private float spacingMultiplier = 1.0f;
	private float spacingAdd = 0.0f;
	private float baseTextSize;
	private boolean ellipsize = true;

	public MTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		baseTextSize = getTextSize();
	}

	
	public MTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * New text starts again from the full base size and is shrunk on the next draw.
	 */
	@Override
	protected void onTextChanged(final CharSequence text, final int start,
			final int before, final int after) {
		needsRedraw = true;
		if (baseTextSize > 0.0f) {
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
			sizeCap = baseTextSize;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w != oldw || h != oldh) {
			needsRedraw = true;
		}
	}

	/**
	 * Records the resulting pixel size as the base that shrinking starts from.
	 */
	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
		baseTextSize = getTextSize();
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		baseTextSize = getTextSize();
	}

	/**
	 * Kept so that the StaticLayout measurements use the same spacing as the view.
	 */
	@Override
	public void setLineSpacing(float add, float mult) {
		super.setLineSpacing(add, mult);
		spacingMultiplier = mult;
		spacingAdd = add;
	}

	/**
	 * Fitting is done lazily on the first draw after a text or size change. With no text or no
	 * size, needsRedraw stays set and the next draw tries again.
	 */
	@Override
	protected void onDraw(final Canvas canvas) {
		if (needsRedraw) {
			int width = getWidth();
			int height = getHeight();

			// Do not resize if the view does not have dimensions or there is no text
			CharSequence text = getText();
			if (text != null && text.length() != 0 && height > 0 && width > 0) {

				// Get the desired text size
				TextPaint paint = getPaint();
				float size = paint.getTextSize();
				
				float workingSize;
				if (sizeCap > 0.0f) {
					workingSize = Math.min(baseTextSize, sizeCap);
				}
				else {
					workingSize = baseTextSize;
				}
				int textHeight = measureTextHeight(text, paint, width, workingSize);
				// Steps down by 2px and is clamped at the minimum. For example, base 31 with min
				// 20 goes 29, 27, … 21, 20.
				while (textHeight > height && workingSize > minTextSize) {
					workingSize = Math.max(workingSize - 2, minTextSize);
					textHeight = measureTextHeight(text, paint, width, workingSize);
				}
				if (ellipsize && workingSize == minTextSize && textHeight > height) {
					// Need to ellipsize
					// The suggested height is too small. Even the lowest size modifier still exceeds the size of the container. Make
					// sure that the text is truncated to fit within the provided height.

					StaticLayout layout = new StaticLayout(text, paint, width,
							Layout.Alignment.ALIGN_NORMAL, spacingMultiplier,
							spacingAdd, false);
					layout.draw(measureCanvas);
					// getLineForVertical(height) is the line cut by the bottom edge. One line
					// above it is the last line that fits completely, or the first line if none fits.
					int lastLine = Math.max(layout.getLineForVertical(height) - 1, 0);
					int start = layout.getLineStart(lastLine);
					int end = layout.getLineEnd(lastLine);
					float lineWidth = layout.getLineWidth(lastLine);
					float ellipseWidth = paint.measureText("...");

					// Drops characters from the end of that line until the line plus "..." fits
					// the width.
					while (width < lineWidth + ellipseWidth) {
						lineWidth = paint.measureText(text.subSequence(start, --end + 1).toString());
					}
					// setText calls onTextChanged, which resets the size to the base. Because of
					// that, the shrunk size is applied to the paint only after this point.
					setText(text.subSequence(0, end) + "...");
				}
				// This is set on the paint directly rather than through setTextSize, so
				// baseTextSize keeps the unshrunk size.
				paint.setTextSize(workingSize);
				setLineSpacing(spacingAdd, spacingMultiplier);

				if (listener != null) {
					Marker currentListener = listener;
				}

				// Done measuring!
				needsRedraw = false;
			}
		}

		super.onDraw(canvas);
	}

	/**
	 * Determines the minimum height that is required in order to display the given text at the given size.
	 * 
	 * @param text
	 *            The text to measure
	 * @param paint
	 *            The paint to use
	 * @param width
	 *            The width to constrain the text to
	 * @param textSize
	 *            The current size to test
	 * @return The calculated height required
	 */
	private int measureTextHeight(final CharSequence text, final TextPaint paint, final int width, final float textSize) {
		// This changes the size of the shared paint. The caller must set the final size
		// afterwards.
		paint.setTextSize(textSize);
		StaticLayout layout = new StaticLayout(text, paint, width,
				Layout.Alignment.ALIGN_NORMAL, spacingMultiplier, spacingAdd,
				false);
		layout.draw(measureCanvas);
		return layout.getHeight();
	}

}
