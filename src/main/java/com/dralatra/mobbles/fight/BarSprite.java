/*
 * Sprite that draws whatever the base Sprite draws, then two black strips along the top and bottom
 * edges of a width-by-height box. Each strip is 5 density units tall.
 */
package com.dralatra.mobbles.fight;

import android.graphics.Canvas;
import android.graphics.Color;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.ui.Sprite;

public final class BarSprite extends Sprite {

    public BarSprite(int width, int height) {
        super();
        this.paint.setColor(Color.BLACK);
        this.scaledWidth = width;
        this.scaledHeight = height;
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        canvas.drawRect(this.x, this.y, (this.x + this.scaledWidth), (this.y + ((int) (5 * MobbleApplication.screenDensity))), this.paint);
        // The bottom strip ends exactly at y + height. At density 2 each strip is 10 px, so the
        // bars leave height - 20 px open between them.
        canvas.drawRect(this.x, (this.y + this.scaledHeight - ((int) (5 * MobbleApplication.screenDensity))), (this.x + this.scaledWidth), (this.y + this.scaledHeight), this.paint);
    }
}
