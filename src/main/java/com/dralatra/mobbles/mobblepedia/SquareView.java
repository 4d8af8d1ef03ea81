/*
 * ImageView whose measured height always equals its measured width, so grid cells stay square
 * whatever height the parent offers.
 */
package com.dralatra.mobbles.mobblepedia;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareView extends ImageView {

    public SquareView(Context context) {
        super(context);
    }

    public SquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes from the parent's spec alone: an EXACTLY spec of 120px gives 120x120
        // whatever the height spec says.
        int size = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // The width is passed as the new height too, keeping the reported size square.
        super.onSizeChanged(width, width, oldWidth, oldHeight);
    }
}
