/*
 * Shrinks the text size one pixel at a time, from a starting maximum down to a 12px floor, until
 * the text fits the view's inner width. The fit is redone whenever the text changes, the width
 * changes or the view is measured, and each of these paths hands fitTextToWidth the width it
 * knows.
 */
package com.dralatra.mobbles.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * A text view widget that shrinks text to prevent overflow.
 */
public class AutoResizeTextView extends TextView {

	/**
	 * Starting size for each fit, in pixels. It is taken from the view's text size at
	 * construction, and sizes under 35px are replaced by 30px, so a 20px initial size starts fits
	 * at 30px.
	 */
	private float maxTextSize;

	private float minTextSize;

	private boolean resizePending = false;

	public AutoResizeTextView(Context context) {
		super(context);
		initTextSize();
	}

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTextSize();
	}

	private void initTextSize() {
		maxTextSize = getTextSize();
		//if the max text size is lower than 35px then use 30px instead.
		if (maxTextSize < 35) {
			maxTextSize = 30;
		}
		minTextSize = 12;
	}


	/**
	 * The size is reset to the maximum before each fit, so text that got shorter can grow back. A
	 * width of zero or less leaves the size untouched. Example: from 30px, text that first fits at
	 * 26px is tried at 29, 28, 27 and 26, and the loop stops there. The loop also stops at 12 even
	 * if the text still overflows.
	 */
	private void fitTextToWidth(String text, int viewWidth) {
		if (viewWidth > 0) {
			int availableWidth = viewWidth - getPaddingLeft() - getPaddingRight();
			float trySize = maxTextSize;
			setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
			while ((trySize > minTextSize) && (getPaint().measureText(text) > availableWidth)) {
				trySize -= 1;
				if (trySize <= minTextSize) {
					trySize = minTextSize;
					break;
				}
				setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
			}
			setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		// getWidth() is zero before the first layout, so text set that early is fitted later by
		// onSizeChanged or onMeasure.
		fitTextToWidth(text.toString(), getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w != oldw) {
			fitTextToWidth(getText().toString(), w);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		fitTextToWidth(getText().toString(), width);
	}

}
