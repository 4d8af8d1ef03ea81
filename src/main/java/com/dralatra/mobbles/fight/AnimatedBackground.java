/*
 * Sprite that paints a coloured band, covers it with a tiled shading texture and draws twenty
 * particle sprites on top. Its owning TransitionPanel places it through setPosition, which
 * scatters the particles on the first call only. The panel then calls animateParticles, which
 * tweens the particles sideways on a TweenManager. draw applies the sprite's scale around the
 * screen centre before painting. setAlpha fades the fill paint and every particle together.
 */
package com.dralatra.mobbles.fight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.ui.Sprite;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.util.ArrayList;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;

final class AnimatedBackground extends Sprite {

    private ArrayList<Sprite> particles;

    private Paint fillPaint;

    private Paint shaderPaint;

    private boolean started;

    private boolean fromLeft;

    final TransitionPanel owner;

    public AnimatedBackground(TransitionPanel owner, Context context, ImageCache cache, int color, boolean fromLeft, int width) {
        super();
        this.owner = owner;
        this.started = false;
        this.fromLeft = fromLeft;
        this.fillPaint = new Paint();
        this.fillPaint.setColor(color);
        Bitmap texture = BitmapFactory.decodeResource(context.getResources(), R.drawable.splitscreen_ombre_1x283);
        this.shaderPaint = new Paint();
        // The texture repeats along x and mirrors past its height along y, so the band can be any
        // width.
        this.shaderPaint.setShader(new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.MIRROR));
        this.scaledWidth = width;
        // The height is 283 scaled by screen density. At density 2.0 that gives 566 px, whatever
        // width the caller passes.
        this.scaledHeight = (int) (283 * MobbleApplication.screenDensity);
        this.particles = new ArrayList<>();
        int count = 0;
        while (count < 20) {
            this.particles.add(new Sprite(R.drawable.splitscreen_ombre_408x9, cache));
            ++count;
        }
    }

    public final void animateParticles(TweenManager root) {
        for (Sprite particle : this.particles) {
            // Every particle gets the same 2000 ms linear type-1 tween. The target is minus the
            // band width when fromLeft is set and plus the width otherwise. The tweens advance
            // only as the given manager is updated.
            Tween.to(particle, 1, 2000).ease(Linear.INOUT).target((float) (this.fromLeft ? -this.scaledWidth : this.scaledWidth)).start(root);
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        // The scale gets its own save so that the matching restore at the end runs only when a
        // scale was applied. The inner save and restore pair always runs.
        if (this.scale != 1f) {
            canvas.save();
            canvas.scale(this.scale, this.scale, ((float) (MobbleApplication.screenWidth / 2)), ((float) (MobbleApplication.screenHeight / 2)));
        }

        canvas.save();
        canvas.drawRect(this.x, this.y, (this.x + this.scaledWidth), (this.y + this.scaledHeight), this.fillPaint);
        canvas.drawRect(this.x, this.y, (this.x + this.scaledWidth), (this.y + this.scaledHeight), this.shaderPaint);
        // Particles are drawn after both band layers, so they appear above the fill and the
        // texture.
        if (this.particles != null) {
            int size = this.particles.size();
            int i = 0;
            while (i < size) {
                this.particles.get(i).draw(canvas);
                ++i;
            }
        }

        canvas.restore();
        if (this.scale != 1f) {
            canvas.restore();
        }
    }

    @Override
    public final void setAlpha(float alpha) {
        // The float is cast to an int for Paint. Only the fill paint and the particles take the
        // alpha; the shader paint keeps its own.
        this.fillPaint.setAlpha(((int) alpha));
        int size = this.particles.size();
        int i;
        for (i = 0; i < size; ++i) {
            this.particles.get(i).setAlpha(((int) alpha));
        }
    }

    @Override
    public final void setPosition(float x, float y) {
        super.setPosition(x, y);
        // particles are scattered only on the first placement
        if (!this.started) {
            for (Sprite particle : this.particles) {
                if (this.fromLeft) {
                    // From the left, x lies in [x, x + 3 × width). With width 400 and x 0, that is
                    // 0 to 1199.
                    particle.x = (int) (Math.random() * (this.scaledWidth * 3)) + x;
                } else {
                    // Otherwise the given x is not used and the range is [-width, 2 × width). For
                    // width 400, that is -400 to 799.
                    particle.x = -this.scaledWidth + (int) (Math.random() * this.scaledWidth * 3.0);
                }

                // y lies in [y, y + height), so the particles stay inside the band vertically.
                particle.y = (int) (Math.random() * this.scaledHeight) + y;
            }

            this.started = true;
        }
    }
}
