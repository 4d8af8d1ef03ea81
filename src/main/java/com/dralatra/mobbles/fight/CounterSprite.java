/*
 * Sprite showing an icon with a number to its right. Its size comes from the icon plus the width
 * of the sample text "-10". The constructor picks the icon from its two flags. When action is set,
 * it also loads a second bitmap, drawn centred behind everything, and makes the text white.
 * Callers write count directly and call setState to recolour the text or swap the icon. setAlpha
 * fades both the icon paint and the text paint.
 */
package com.dralatra.mobbles.fight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.ui.Sprite;

public final class CounterSprite extends Sprite {

    /**
     * setState compares against these three values. STATE_NORMAL matches neither branch there, so
     * it leaves the colour and the icon unchanged.
     */
    public static int STATE_SELECTED = 1;

    public static int STATE_HIGHLIGHT = 3;

    public static int STATE_NORMAL = 2;

    Bitmap icon;

    Bitmap extraIcon;

    Paint textPaint;

    public int count;

    int spacing = 5;

    Rect textBounds = new Rect();

    private Context context;

    public CounterSprite(Context context, boolean uncommon, boolean action) {
        super();
        // The first resource is kept only when uncommon is true. Otherwise action chooses between
        // the other two.
        int resId = R.drawable.fight_degats_poison_82x82;
        this.context = context;

        if (!uncommon) {
            resId = action ? R.drawable.fight_degats_critiques_97x100 : R.drawable.fight_degats_82x82;
        }

        this.icon = BitmapFactory.decodeResource(context.getResources(), resId);

        this.textPaint = new Paint();
        this.textPaint.setTextSize((int) (45 * MobbleApplication.screenDensity));
        this.textPaint.setColor(-65022);
        this.textPaint.setShadowLayer(1f, 1f, 1f, Color.BLACK);
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/coaster.ttf");
        this.textPaint.setTypeface(font);

        // The bounds of "-10" fix both the text width used in the size and the vertical centring
        // in draw, whatever count is later shown.
        this.textPaint.getTextBounds("-10", 0, 3, this.textBounds);
        if (action) {
            this.extraIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.fight_interface_coupcritique_195x110);
            this.textPaint.setColor(Color.WHITE);
        }

        // Example: an 82 px icon, spacing 5 and a 60 px text width give a width of 147. The height
        // is the icon's alone.
        this.scaledWidth = this.icon.getWidth() + this.spacing + this.textBounds.width();
        this.scaledHeight = this.icon.getHeight();
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        if (this.extraIcon != null) {
            Bitmap bitmap = this.extraIcon;
            // The extra icon is centred on the whole sprite and drawn first. With x 0, width
            // 115 and a 40 px bitmap, left is 57 - 20 = 37.
            float left = (this.x + (this.scaledWidth / 2) - (bitmap.getWidth() / 2));
            float top = (this.y + (this.scaledHeight / 2) - (bitmap.getHeight() / 2));
            canvas.drawBitmap(bitmap, left, top, this.paint);
        }

        canvas.drawBitmap(this.icon, this.x, this.y, this.paint);
        // The baseline sits half the sample text height below the icon's middle. With an 82 px
        // icon and 30 px text, the baseline is at y + 56.
        canvas.drawText("" + this.count, (this.x + this.icon.getWidth() + this.spacing), (this.y + (this.icon.getHeight() / 2) + (this.textBounds.height() / 2)), this.textPaint);
    }

    @Override
    public final void setAlpha(float alpha) {
        super.setAlpha(alpha);
        this.textPaint.setAlpha(((int) alpha));
        // Below alpha 70 the text shadow is removed. Nothing in this class sets it again, so
        // fading back up leaves the text without a shadow.
        if (alpha < 70f) {
            this.textPaint.setShadowLayer(0f, 0f, 0f, 0);
        }
    }

    public final void setState(int state) {
        if (state == CounterSprite.STATE_SELECTED) {
            // Selected changes the text colour and also decodes a new icon bitmap on each call.
            // Highlight changes only the colour.
            this.textPaint.setColor(-10027264);
            this.icon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.fight_pansemant);
        } else {
            if (state == CounterSprite.STATE_HIGHLIGHT) {
                this.textPaint.setColor(-65281);
            }
        }
    }
}
