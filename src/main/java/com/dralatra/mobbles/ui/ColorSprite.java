/*
 * Sprite that fills the whole canvas with one RGB color, taking alpha from the inherited paint so
 * alpha tweens fade it.
 */
package com.dralatra.mobbles.ui;

import android.graphics.Canvas;

public final class ColorSprite extends Sprite {
    public int green;
    public int red;
    public int blue;
    
    /**
     * Arguments come in red, green, blue order.
     */
    public ColorSprite(int color1, int color2, int color3) {
        super();
        red = color1;
        green = color2;
        blue = color3;
    }

    @Override
    public final void draw(Canvas canvas) {
            canvas.drawARGB(paint.getAlpha(), red, green, blue);
    }

}
