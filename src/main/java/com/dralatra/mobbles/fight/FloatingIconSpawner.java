/*
 * Spawns one hit icon near an anchor sprite as step index of a burst of total steps. If effects
 * are on it restarts the hit sound, then adds the icon to fight.effects and starts three 150 ms
 * tweens on it. Only the icon with index total - 1 ends with FloatingIconDoneCallback, which
 * applies the damage; every earlier icon ends with SoundRestartCallback.
 */
package com.dralatra.mobbles.fight;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.OptionsSettings;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.Sprite;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Cubic;
import aurelienribon.tweenengine.equations.Linear;

final class FloatingIconSpawner implements Runnable {
    final FightView fight;
    private final Sprite anchor;
    private final int index;
    private final int total;
    private final int reward;
    private final boolean finalRound;

    FloatingIconSpawner(final FightView fight, Sprite anchor, int index,
                        int total, int reward, boolean finalRound) {
        this.fight = fight;
        this.anchor = anchor;
        this.index = index;
        this.total = total;
        this.reward = reward;
        this.finalRound = finalRound;
    }

    @Override
    public final void run() {
        if (this.fight.introPlayer != null && OptionsSettings.fxOn) {
            this.fight.introPlayer.start();
        }
        // s is 40 dp. The random term -s * r + 2s, with r in [0, 1), lands in (s, 2s], so the icon
        // starts shifted right and down from the anchor's centre. At density 2 that shift is 80 to
        // 160 px.
        int s = (int) (40 * MobbleApplication.screenDensity);
        final Sprite icon = new Sprite(R.drawable.fight_fx_coup, fight.bitmapLoader);
        icon.x =
                (float) (this.anchor.x + this.anchor.getScaledWidth() / 2 - icon.getScaledWidth() / 2
                        + (Math.random() * -s + s * 2));
        icon.y =
                (float) (this.anchor.y + this.anchor.getScaledHeight() / 2 - icon.getScaledHeight() / 2
                        + (Math.random() * -s + s * 2));

        Tween fadeOut =
                Tween.to(icon, 4, 150).ease(Linear.INOUT).target(0.0F);
        Tween grow =
                Tween.to(icon, 5, 150).ease(Linear.INOUT).target(2.0F);
        // The move target x is anchor.x + s - r * s / 2, which lies in (s / 2, s]. The target y is
        // up to 10 px above anchor.y, and both are truncated to whole pixels.
        Tween move =
                Tween.to(icon, 3, 150).ease(Cubic.IN)
                        .target(
                                (float) ((int) (this.anchor.x + Math.random() * -s / 2.0
                                        + s)),
                                (float) ((int) (this.anchor.y - Math.random() * 10.0)));
        fight.effects.add(icon);
        // The damage callback belongs to the last icon's fade only, so with total 3 only index 2
        // gets it.
        if (index == total - 1) {
            fadeOut.setCallback(new FloatingIconDoneCallback(this, anchor, reward, finalRound));
        } else {
            fadeOut.setCallback(new SoundRestartCallback(this));
        }

        final TweenManager tweenManager = fight.tweenManager;
        fadeOut.start(tweenManager);
        grow.start(tweenManager);
        move.start(tweenManager);
    }
}
