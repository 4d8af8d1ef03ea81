/*
 * Full-width banner that slides an AnimatedBackground, a title sprite, a text subtitle and black
 * border strips across the screen. setPosition must run first: it parks the parts just outside the
 * panel and scatters the particles. playTransition then starts the particle tweens and a
 * three-step timeline on the given TweenManager: the parts slide in, title and subtitle drift,
 * then everything leaves. The callback fires when the subtitle's exit tween completes. draw paints
 * the background, title, subtitle and border, in that order.
 */
package com.dralatra.mobbles.fight;

import android.content.Context;
import android.graphics.Canvas;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.ui.Sprite;
import com.dralatra.mobbles.util.imagecache.ImageCache;

public final class TransitionPanel extends Sprite {

    private AnimatedBackground background;

    private Sprite title;

    private FightTextLabel subtitle;

    private boolean fromLeft;

    private BarSprite border;

    public TransitionPanel(Context context, ImageCache cache, int color, String titleName, String subtitleText, boolean fromLeft, int width) {
        super();
        this.fromLeft = fromLeft;
        this.background = new AnimatedBackground(this, context, cache, color, fromLeft, width);
        this.title = new Sprite(titleName, cache, MobbleApplication.screenDensity);
        this.title.flipped = !fromLeft;

        this.subtitle = new FightTextLabel(context, subtitleText);
        this.subtitle.paint.setShadowLayer(4f, 4f, 4f, -16777216);
        this.subtitle.setTextSize((int) (80 * MobbleApplication.screenDensity));
        // The panel copies the background's size, so the border, the tween targets and the
        // off-screen positions all share one width and height.
        this.scaledHeight = this.background.scaledHeight;
        this.scaledWidth = this.background.scaledWidth;
        this.border = new BarSprite(this.scaledWidth, this.scaledHeight);
    }

    @Override
    public final void draw(Canvas canvas) {
        this.background.draw(canvas);
        this.title.draw(canvas);
        this.subtitle.draw(canvas);
        this.border.draw(canvas);
    }

    public final void playTransition(TweenManager root, TweenCallback cb) {
        // The particle tweens start at once on the same manager and run 2000 ms, separately from
        // the timeline below.
        this.background.animateParticles(root);

        if (this.fromLeft) {
            // From the left, in the first 250 ms the band and border reach 0, the title reaches
            // -40 units and the subtitle lands 40 units past its rest. Over 2000 ms they settle,
            // with the title at 0 and the subtitle 10 units inside the right edge. In the final
            // 250 ms everything leaves. With density 2, width 1080 and a 400 px subtitle, the
            // subtitle goes 1080 → 760 → 660 → -500.
            Timeline.createSequence()
                    .push(Timeline.createParallel()
                            .push(Tween.to(this.background, 1, 250).ease(Linear.INOUT).target(0f))
                            .push(Tween.to(this.border, 1, 250).ease(Linear.INOUT).target(0f))
                            .push(Tween.to(this.title, 1, 250).ease(Linear.INOUT)
                                    .target((float) -(int) (40 * MobbleApplication.screenDensity)))
                            .push(Tween.to(this.subtitle, 1, 250).ease(Linear.INOUT)
                                    .target((float) (this.scaledWidth - this.subtitle.getScaledWidth() + (int) (40 * MobbleApplication.screenDensity)))))
                    .push(Timeline.createParallel()
                            .push(Tween.to(this.title, 1, 2000).ease(Linear.INOUT).target(0f))
                            .push(Tween.to(this.subtitle, 1, 2000).ease(Linear.INOUT)
                                    .target((float) (this.scaledWidth - this.subtitle.getScaledWidth() - (int) (10 * MobbleApplication.screenDensity)))))
                    .push(Timeline.createParallel()
                            .push(Tween.to(this.background, 1, 250).ease(Linear.INOUT)
                                    .target((float) -this.background.getScaledWidth()))
                            .push(Tween.to(this.border, 1, 250).ease(Linear.INOUT)
                                    .target((float) -this.background.getScaledWidth()))
                            .push(Tween.to(this.background, 4, 250).ease(Linear.INOUT).target(0f))
                            .push(Tween.to(this.title, 1, 250).ease(Linear.INOUT)
                                    .target((float) this.scaledWidth))
                            .push(Tween.to(this.subtitle, 1, 250).ease(Linear.INOUT)
                                    .target((float) (-this.subtitle.getScaledWidth() - (int) (50 * MobbleApplication.screenDensity)))
                                    .setCallback(cb))).start(root);
        } else {
            // The mirror case: the title overshoots 40 units left of the right edge and then
            // settles flush with it, while the subtitle goes to -40 units and then 10. At the end,
            // the band and border exit at x = width. With density 2, width 1080 and a 300 px
            // title, the title goes 1080 → 860 → 780 → -300.
            Timeline.createSequence()
                    .push(Timeline.createParallel()
                            .push(Tween.to(this.background, 1, 250).ease(Linear.INOUT).target(0f))
                            .push(Tween.to(this.border, 1, 250).ease(Linear.INOUT).target(0f))
                            .push(Tween.to(this.title, 1, 250).ease(Linear.INOUT)
                                    .target((float) (this.scaledWidth - this.title.getScaledWidth() + (int) (40 * MobbleApplication.screenDensity))))
                            .push(Tween.to(this.subtitle, 1, 250).ease(Linear.INOUT)
                                    .target((float) -(int) (40 * MobbleApplication.screenDensity))))
                    .push(Timeline.createParallel()
                            .push(Tween.to(this.title, 1, 2000).ease(Linear.INOUT)
                                    .target((float) (this.scaledWidth - this.title.getScaledWidth())))
                            .push(Tween.to(this.subtitle, 1, 2000).ease(Linear.INOUT)
                                    .target((float) (int) (10 * MobbleApplication.screenDensity))))
                    .push(Timeline.createParallel()
                            .push(Tween.to(this.background, 1, 250).ease(Linear.INOUT)
                                    .target((float) this.scaledWidth))
                            .push(Tween.to(this.border, 1, 250).ease(Linear.INOUT)
                                    .target((float) this.scaledWidth))
                            .push(Tween.to(this.background, 4, 250).ease(Linear.INOUT).target(0f))
                            .push(Tween.to(this.title, 1, 250).ease(Linear.INOUT)
                                    .target((float) -this.title.getScaledWidth()))
                            .push(Tween.to(this.subtitle, 1, 250).ease(Linear.INOUT)
                                    .target((float) (this.scaledWidth + (int) (50 * MobbleApplication.screenDensity)))
                                    .setCallback(cb))).start(root);
        }
    }

    @Override
    public final void setPosition(float x, float y) {
        super.setPosition(x, y);
        this.background.setPosition(x, y);
        this.title.setY(y);
        // The subtitle is centred vertically in the band. With y 0, a 566 px band and a 160 px
        // subtitle, its y is 283 - 80 = 203.
        this.subtitle.setY((y + (this.background.scaledHeight / 2) - (this.subtitle.getScaledHeight() / 2)));
        if (this.fromLeft) {
            // These x values ignore the x argument and match the absolute tween targets. The
            // particles, though, were scattered from the x passed to the background above.
            this.background.x = this.scaledWidth;
            this.title.x = -this.title.getScaledWidth();
            this.subtitle.x = this.scaledWidth;
        } else {
            this.background.x = -this.background.getScaledWidth();
            this.title.x = this.scaledWidth;
            this.subtitle.x = -this.subtitle.getScaledWidth();
        }
        // The border is placed after the background's x is overridden, so both start at the same
        // spot outside the panel.
        this.border.setPosition(this.background.x, this.background.y);
    }
}
