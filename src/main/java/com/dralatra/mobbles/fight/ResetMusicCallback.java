/*
 * Tween callback that switches the fight into its deathmode look. It plays sound 42, shakes the
 * screen, flashes a color, shows the deathmode background and swaps in a new looping music clip.
 */
package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.OptionsSettings;
import com.dralatra.mobbles.util.SafeMediaPlayer;

final class ResetMusicCallback implements TweenCallback
{
    final FightView fight;

    ResetMusicCallback(FightView fightview)
    {
        fight = fightview;
    }

    public final void onEvent(int type, BaseTween<?> source)
    {
        fight.playSound(42);
        fight.shakeScreen();
        fight.flashColor(-1, 200);
        fight.centerSprite.setResourceId(R.drawable.fight_bg_fond_deathmode_480x800);
        fight.centerSprite.hidden = false;
        // The old clip is released in both branches; only a clip that is playing is stopped first.
        if (fight.bgmClip.isPlaying())
        {
            fight.bgmClip.stop();
            fight.bgmClip.release();
        } else
        {
            fight.bgmClip.release();
        }
        // bgmClip is replaced right after the release, so the field no longer refers to the
        // released player.
        fight.bgmClip = SafeMediaPlayer.create(fight.context, 0x7f050053);
        fight.bgmClip.setLooping(true);
        // The new clip is created and set to loop even when music is off; it just isn't started.
        if (OptionsSettings.musicOn)
            fight.bgmClip.start();
    }
}
