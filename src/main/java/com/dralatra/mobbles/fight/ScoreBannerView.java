/*
 * Sprite that draws a horizontal banner from a left cap bitmap, a flipped copy of it as the right
 * cap and a tiled middle strip, with a pulsing text label centred on top. The banner width comes
 * from the constructor and its height from the cap bitmap. setPosition and setMessage re-centre
 * the label using its current size, and setAlpha passes the alpha to both the middle strip and the
 * label. The tween manager given at construction drives the label's pulse.
 */
package com.dralatra.mobbles.fight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.Sprite;
import com.dralatra.mobbles.util.ViewHelper;
import aurelienribon.tweenengine.TweenManager;

/**
 * Banner that is used to show messages during mobble fight.
 */
final class ScoreBannerView extends Sprite {
    private Bitmap leftBitmap;
    private Bitmap rightBitmap;
    /**
     * The middle strip, repeated horizontally; its bounds are set in setPosition.
     */
    BitmapDrawable tiledDrawable;
    private Bitmap tileBitmap;
    private Matrix flipMatrix;
    private Paint paint2;
    private FightTextLabel label;
    /**
     * When true, draw skips the label but still draws the banner body.
     */
    public boolean hideText;

    public ScoreBannerView(Context context, int width, TweenManager tweenManager) {
        super();
        // The width comes from the caller; the height is taken from the cap bitmap below.
        this.scaledWidth = width;
        this.leftBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.score_banner);
        // The right cap is a mirrored copy of the left one, so both caps have the same width.
        this.rightBitmap = ViewHelper.flipHorizontal(this.leftBitmap);
        this.scaledHeight = this.leftBitmap.getHeight();
        this.label = new FightTextLabel(context, "TEST");
        label.paint.setColor(0xff72ff00);
        // 25 dp converted to pixels by screen density.
        label.setTextSize((int) (25 * MobbleApplication.screenDensity));

        this.flipMatrix = new Matrix();
        this.flipMatrix.preScale(-1f, 1f);

        this.paint2 = new Paint();
        this.tileBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.score_banner_mid);
        BitmapShader shader = new BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.MIRROR);
        paint2.setShader(shader);

        this.tiledDrawable = new BitmapDrawable(tileBitmap);
        this.tiledDrawable.setTileModeX(Shader.TileMode.REPEAT);


        // Centred using the current x and y; setPosition re-centres it later. Example: a width of
        // 400 and a label 100 wide put the label at x + 150.
        this.label.setPosition(this.x + this.scaledWidth / 2 - label.getScaledWidth() / 2, this.y + this.scaledHeight / 2 - this.label.getScaledHeight() / 2);
        FadeTweens.pulseAlpha(label, tweenManager, 400);
    }

    /**
     * Update the message shown.
     */
    public void setMessage(String message) {
        this.label.setText(message);
        // Re-centred after the text changes, because the label's width depends on its text.
        this.label.setPosition(this.x + this.scaledWidth / 2 - label.getScaledWidth() / 2, this.y + this.scaledHeight / 2 - this.label.getScaledHeight() / 2);
    }

    /**
     * Update the text size.
     */
    public void setTextSize(float size) {
        this.label.setTextSize(size);
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        // The drawable takes an integer alpha from 0 to 255, so the float is truncated and callers
        // pass values on that scale.
        this.tiledDrawable.setAlpha((int) alpha);
        this.label.setAlpha(alpha);
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        this.label.setPosition(this.scaledWidth / 2 + x - this.label.getScaledWidth() / 2, y + this.scaledHeight / 2 - this.label.getScaledHeight() / 2);
        // The strip starts just after the left cap; its top is 0 because draw translates the
        // canvas by y before drawing it.
        this.tiledDrawable.setBounds((int) (x + this.leftBitmap.getWidth()), 0, this.scaledWidth - this.leftBitmap.getWidth(), this.tileBitmap.getHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        // Order matters: the base sprite first, then the caps and strip, and the label last so its
        // text sits above the banner.
        super.draw(canvas);

        canvas.drawBitmap(this.leftBitmap, this.x, this.y, this.paint);
        // save and restore wrap the translate so the right cap and the label are drawn in
        // untranslated coordinates.
        canvas.save();
        canvas.translate(0, this.y);
        this.tiledDrawable.draw(canvas);
        canvas.restore();
        canvas.drawBitmap(this.rightBitmap, this.scaledWidth - this.leftBitmap.getWidth(), this.y, this.paint);

        if (!this.hideText) this.label.draw(canvas);
    }
}
